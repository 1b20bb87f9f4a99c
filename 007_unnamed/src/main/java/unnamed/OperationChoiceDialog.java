/*
 * Asks the user, through the IDE option dialog, whether a message's operation should be created,
 * unlinked, or kept as text, and returns the matching MSG_ key. The flags choose which buttons and
 * question fragments appear; the caller's message is split into label rows above the question in a
 * grid panel. An optional "apply for all" checkbox sets remembered, after which later askUser
 * calls on the same instance return lastChoice without a dialog. The answer is found by comparing
 * the returned button by identity with the buttons this instance created.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.window.IdeDialogButtonGroup;
import com.cyrenia.openapi.ide.window.IdeWindowManager;
import com.cyrenia.util.ui.DialogButton;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.StringTokenizer;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public class OperationChoiceDialog {

  /**
   * The flags are single bits that can be combined; ALL_FLAGS is all three OR-ed together.
   */
  public static final int CREATE_FLAG = 1;
  public static final int UNLINK_FLAG = 1 << 1;
  public static final int SAVE_TEXT_FLAG = 1 << 2;
  public static final int ALL_FLAGS = 7;

  /**
   * These keys both label the standard buttons and serve as the values askUser returns.
   */
  public static final String MSG_CREATE = "message_operation_create";
  public static final String MSG_UNLINK = "message_operation_unlink";
  public static final String MSG_SAVE_TEXT = "message_operation_save_text";


  public javax.swing.AbstractButton createButton;
  public javax.swing.AbstractButton unlinkButton;
  public javax.swing.AbstractButton saveTextButton;

  /**
   * Only the checkbox listener sets remembered; while it is set, askUser returns lastChoice
   * without asking.
   */
  public boolean applyToAll, remembered;
  public String lastChoice;


  public OperationChoiceDialog(boolean applyToAll) {
    this.applyToAll = applyToAll;
  }


  public static boolean isRemembered(OperationChoiceDialog dialog) {
    return dialog.remembered;
  }


  public static void setRemembered(OperationChoiceDialog dialog, boolean remembered) {
    dialog.remembered = remembered;
  }


  /**
   * The constraints object is shared between calls, so raising gridy stacks each new component
   * below the last.
   */
  public void addRow(javax.swing.JComponent comp, JPanel panel, GridBagConstraints gbc) {
    comp.setForeground(UIManager.getColor("OptionPane.messageForeground"));
    panel.add(comp, gbc);
    gbc.gridy++;
  }


  public void addMessageLines(String message, JPanel panel, GridBagConstraints gbc) {
    // Tab, newline and carriage return all split lines, and runs of them produce no empty labels.
    StringTokenizer stringTokenizer = new StringTokenizer(message, "\t\n\r");
    while (stringTokenizer.hasMoreTokens()) {
      String messagePart = stringTokenizer.nextToken();
      JLabel jl = new javax.swing.JLabel(messagePart, SwingConstants.LEFT);
      addRow(jl, panel, gbc);
    }
  } //method


  public String askUser(String message, int flags) {
    // The remembered answer is returned even if this call passes different flags.
    if (remembered)
      return lastChoice;

    // When no known flag is set, no dialog is shown and the text is kept.
    if ((flags & ALL_FLAGS) == 0)
      return MSG_SAVE_TEXT;

    IdeWindowManager wm = IdeAccess.getWindowManager();
    int groupSize = 0;
    IdeDialogButtonGroup buttonGroup = wm.createButtonGroup();
    if ((flags & CREATE_FLAG) != 0) {
      createButton = wm.setupStandardButton(new DialogButton(), MSG_CREATE);
      buttonGroup.add(createButton);
      groupSize++;
    }
    if ((flags & UNLINK_FLAG) != 0) {
      unlinkButton = wm.setupStandardButton(new DialogButton(), MSG_UNLINK);
      buttonGroup.add(unlinkButton);
      groupSize++;
    }
    if ((flags & SAVE_TEXT_FLAG) != 0) {
      saveTextButton = wm.setupStandardButton(new DialogButton(), MSG_SAVE_TEXT);
      buttonGroup.add(saveTextButton);
      groupSize++;
    }

    JPanel panel = new JPanel();
    panel.setBorder(UIManager.getBorder("OptionPane.messageAreaBorder"));
    panel.setLayout(new GridBagLayout());
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridy = 0;
    gbc.gridx = 0;
    // A gridwidth of 0 is GridBagConstraints.REMAINDER, so each component fills its whole row.
    gbc.gridwidth = 0;
    gbc.gridheight = 1;
    gbc.anchor= GridBagConstraints.WEST;
    gbc.insets = new java.awt.Insets(0, 0, 3, 0);
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 1.0f;

    if (message != null)
      addMessageLines(message, panel, gbc);

    // groupSize picks the joiner. With all three flags: "Create new operation,\n", then "Unlink
    // operation\nor\n", then the save question. With create and unlink only: "Create new
    // operation\nor\n" then "Unlink operation?".
    message = "";
    if ((flags & CREATE_FLAG) != 0) {
      message += "Create new operation";
      if (groupSize < 2)
        message += '?';
      else
        if (groupSize < 3)
          message += "\nor\n";
        else
          message += ",\n";
      // Lowering the count lets the unlink fragment see how many options follow it.
      groupSize--;
    }
    if ((flags & UNLINK_FLAG) != 0) {
      message += "Unlink operation";
      if (groupSize < 2)
        message += '?';
      else
        message += "\nor\n";
    }
    if ((flags & SAVE_TEXT_FLAG) != 0)
      message += "Save operation name as text?";

    addMessageLines(message, panel, gbc);

    if (applyToAll) {
      javax.swing.AbstractButton applyToAllBox = new javax.swing.JCheckBox("apply for all messages");
      // While checked, later calls return the last choice without asking.
      applyToAllBox.addChangeListener (
        new javax.swing.event.ChangeListener() {
          public void stateChanged (javax.swing.event.ChangeEvent ev) {
            OperationChoiceDialog.setRemembered (OperationChoiceDialog.this,
              ((javax.swing.AbstractButton) ev.getSource()).isSelected());
          }
        }
      );
      applyToAllBox.setEnabled(true);
      addRow(applyToAllBox, panel, gbc);
    }

    // A closed dialog returns null and counts as saving as text; that answer is remembered too if
    // the box was checked.
    javax.swing.AbstractButton button = wm.showOptionDialog(
      null,
      "Question",
      5,
      panel,
      buttonGroup,
      null );
    // A button that matches none of the three leaves lastChoice as it was, which is null before
    // any earlier answer.
    if (button == null)
      lastChoice = MSG_SAVE_TEXT;
    else
      if (button == createButton)
        lastChoice = MSG_CREATE;
      else
        if (button == unlinkButton)
          lastChoice = MSG_UNLINK;
        else
          if (button == saveTextButton)
            lastChoice = MSG_SAVE_TEXT;

    return lastChoice;
  } //method
}
