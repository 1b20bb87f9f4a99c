/*
 * Shows a modal option dialog with radio buttons for statement types and returns the chosen type.
 * Each button's listener stores its type in selectedType when the button becomes selected.
 * showDialog returns that value only when the dialog answer is "ok", and null otherwise.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.window.IdeButtonType;

import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class StatementTypeChooser {
  public String selectedType;

  public static String getSelectedType(StatementTypeChooser chooser) {
    return chooser.selectedType;
  }

  public static void setSelectedType(StatementTypeChooser chooser, String type) {
    chooser.selectedType = type;
  }

  public JRadioButton[] createButtons() {
    JRadioButton[] result = new JRadioButton[] {
      createButton("if", "if"),
      createButton("else-if", "else-if"),
      createButton("else", "else"),
      createButton("for", "for"),
      createButton("while", "while"),
      createButton("do-while", "do-while")
    };

    return result;
  }

  public JPanel createPanel() {
    ButtonGroup group = new ButtonGroup();
    // One column, with one row per button.
    JPanel panel = new JPanel(new GridLayout(0,1));

    panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), BorderFactory.createEmptyBorder(0, 10, 0, 0)));

    JRadioButton[] buttons = createButtons();

    for (int i = 0; i < buttons.length; i++) {
      group.add(buttons[i]);
      panel.add(buttons[i]);
    }

    // Selecting the first button fires its listener, so selectedType starts as "if" even if the
    // user picks nothing.
    buttons[0].setSelected(true);

    return (panel);
  }

  public JRadioButton createButton(String label, final String type) {
    JRadioButton button = new JRadioButton(label);

    button.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
          setSelectedType(StatementTypeChooser.this, type);
        }
      }
    });

    return button;
  }

  /**
   * Each call builds a new panel, so the selection goes back to the first button every time.
   */
  public String showDialog() {
    JPanel panel = createPanel();
    String result = IdeAccess.getWindowManager().showOptionDialog(null, "Choose statement type", 0, panel, IdeButtonType.OK_CANCEL_BUTTONS, null);

    if ("ok".equals(result)) {
      return (selectedType);
    }

    return (null);
  }
}
