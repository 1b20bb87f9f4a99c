/*
 * Shows a ConfigurablePage in an IDE dialog with OK, Cancel and, when the page has a help URL,
 * Help buttons, and applies the page only after OK. The button and window-close listeners reach
 * the instance through the static accessors. show reads result right after setVisible(true), so
 * applying depends on that call returning only once the dialog has been closed.
 */
package unnamed;

import com.cyrenia.openapi.ide.window.IdeDialogButtonGroup;
import com.cyrenia.openapi.ide.window.IdeWindowManagerAccess;
import com.cyrenia.together.service.windowSystem.IdeDialog;
import com.cyrenia.together.service.windowSystem.IdeDialogEx;
import com.cyrenia.together.service.windowSystem.WindowSystemAccess;
import com.cyrenia.util.ui.DialogButton;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JPanel;
import javax.swing.WindowConstants;

public class StandardDialog {

  public static final int CANCEL_RESULT = 0;
  public static final int OK_RESULT = 1;

  public ConfigurablePage content;
  public boolean readOnly;
  /**
   * Stays CANCEL_RESULT unless the OK button sets it; cancelling or closing the window leaves it
   * unchanged.
   */
  public int result = CANCEL_RESULT;
  public IdeDialog dialog;

  /**
   * readOnly is passed to createArea when the dialog is shown.
   */
  public StandardDialog(ConfigurablePage content, boolean readOnly) {
    this.content = content;
    this.readOnly = readOnly;
  }

  public void show(Component parentWindow) {
    dialog = WindowSystemAccess.getWindowManager().createDialog(parentWindow, content.getTitle(), true);
    // The window listener below hides and disposes the dialog instead.
    dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    Container dialogPanel = dialog.getContentPane();
    Container panel = new JPanel(new BorderLayout());
    DialogButton okButton = (DialogButton) IdeWindowManagerAccess.getWindowManager().
        setupStandardButton(new DialogButton(), "ok");
    okButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ev) {
        // The result is set before the dialog is hidden, so it is already OK when show continues.
        setResult(StandardDialog.this, OK_RESULT);
        getDialog(StandardDialog.this).setVisible(false);
        getDialog(StandardDialog.this).dispose();
      }
    });
    DialogButton cancelButton = (DialogButton) IdeWindowManagerAccess.getWindowManager().
        setupStandardButton(new DialogButton(), "cancel");
    cancelButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ev) {
        getDialog(StandardDialog.this).setVisible(false);
        getDialog(StandardDialog.this).dispose();
      }
    });
    IdeDialogButtonGroup buttonGroup = IdeWindowManagerAccess.getWindowManager().createButtonGroup();
    buttonGroup.add(okButton);
    buttonGroup.add(cancelButton);
    Container buttonPanel = new JPanel();
    buttonPanel.add(okButton);
    buttonPanel.add(cancelButton);
    // The help button is added only for a non-null URL, which its listener hands to
    // ExternalViewerAccess.writeError.
    final String helpURL = content.getHelpURL();
    if (helpURL != null) {
      DialogButton helpButton = (DialogButton) IdeWindowManagerAccess.getWindowManager().
          setupStandardButton(new DialogButton(), "help");
      helpButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent ev) {
          ExternalViewerAccess.writeError(helpURL);
        }
      });
      buttonGroup.add(helpButton);
      buttonPanel.add(helpButton);
    }
    panel.add(content.createArea(readOnly), BorderLayout.CENTER);
    panel.add(buttonPanel, BorderLayout.SOUTH);
    dialogPanel.setLayout(new BorderLayout());
    dialogPanel.add(panel, BorderLayout.CENTER);
    WindowAdapter adapter = new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        getDialog(StandardDialog.this).setVisible(false);
        getDialog(StandardDialog.this).dispose();
      }
    };
    // The close listener goes on the underlying JDialog, so dialog must be an IdeDialogEx or this
    // cast fails.
    IdeDialogEx dlg = (IdeDialogEx) dialog;
    dlg.getJDialog().addWindowListener(adapter);
    dialog.pack();
    dialog.setVisible(true);
    // Removed once the dialog is done, so the listener does not stay on the JDialog.
    dlg.getJDialog().removeWindowListener(adapter);
    // Runs only after OK; on Cancel or window close the page is not applied.
    if (result == OK_RESULT) {
      content.apply();
    }
  }

  /**
   * Static accessors used by the anonymous listeners in show.
   */
  public static int getResult(StandardDialog standardDialog) {
    return standardDialog.result;
  }

  public static void setResult(StandardDialog standardDialog, int flag) {
    standardDialog.result = flag;
  }

  public static IdeDialog getDialog(StandardDialog standardDialog) {
    return standardDialog.dialog;
  }
}
