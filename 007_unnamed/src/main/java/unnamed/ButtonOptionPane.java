/*
 * Shows a modal dialog whose choices are caller-supplied buttons and returns the index of the
 * button clicked, or CLOSED_OPTION. showButtonDialog builds the pane, and createDialog wraps it in
 * a modal dialog from IdeAccess's window manager with a DialogCloser attached. Each non-help
 * button is wired to store itself as the pane value and dispose the dialog. Escape is bound unless
 * a button already handles it. After the blocking setVisible returns, the listeners and binding
 * are removed and the stored value is mapped to an index.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.util.ui.DialogHelper;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

public class ButtonOptionPane extends JOptionPane {

  /**
   * The option array carries the buttons themselves, with no icon and no initial value.
   */
  public ButtonOptionPane(Object message, int messageType, int optionType, Object[] options) {
    super(message, messageType, optionType, null, options, null);
  }

  public JDialog createDialog(Component parentComponent, String title) {
    JDialog dialog;

    // A null parent resolves to JOptionPane's root frame.
    Frame owner = JOptionPane.getFrameForComponent(parentComponent);

    dialog = IdeAccess.getWindowManager().createDialog(owner);
    dialog.setTitle(title);
    dialog.setModal(true);
    Container contentPane = dialog.getContentPane();
    contentPane.setLayout(new BorderLayout());
    contentPane.add(this, BorderLayout.CENTER);
    dialog.pack();
    dialog.setLocationRelativeTo(parentComponent);

    dialog.addWindowListener(new WindowAdapter() {
      // This flag makes selectInitialValue run only on the first activation, not each time the
      // dialog regains focus.
      private boolean gotFocus = false;

      public void windowActivated(WindowEvent we) {
        // Once window gets focus, set initial focus
        if (!gotFocus) {
          selectInitialValue();
          gotFocus = true;
        }
      }

      public void windowClosing(WindowEvent we) {
        // A null value maps to CLOSED_OPTION in showButtonDialog, and the value change lets
        // DialogCloser hide the dialog.
        setValue(null);
      }
    });

    addPropertyChangeListener(new DialogCloser(dialog, this));
    return dialog;
  }

  /**
   * Walks up the parent chain and returns null if no ancestor is a JDesktopPane.
   */
  public static JDesktopPane getDesktopPaneForComponent(Component aComp) {
    if (aComp == null) {
      return null;
    } else if (aComp instanceof JDesktopPane) {
      return (JDesktopPane) aComp;
    } else {
      return getDesktopPaneForComponent(aComp.getParent());
    }
  }

  public static Frame getFrameForComponent(Component aComp) {
    if (aComp == null) {
      return JOptionPane.getRootFrame();
    } else if (aComp instanceof Frame) {
      return (Frame) aComp;
    } else {
      // A non-Frame component's parent is handed to JOptionPane's own lookup rather than recursing
      // here.
      return JOptionPane.getFrameForComponent(aComp.getParent());
    }
  }

  public static int showButtonDialog(Component parentComponent, Object message,
      String title, int optionType, int messageType,
      AbstractButton[] buttons, AbstractButton helpButton,
      final String helpTopic) {
    final ButtonOptionPane pane = new ButtonOptionPane(message, messageType, optionType, buttons);
    final JDialog dialog = pane.createDialog(parentComponent, title);
    dialog.setResizable(false);

    // Records whether any button already handles Escape while the window is focused, so the pane
    // adds its own cancel binding only when none does.
    boolean escapeBound = false;
    KeyStroke defaultStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
    ActionListener actionListener;
    ActionListener helpActionListener = new ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        IdeAccess.getIdeManager().openHelp(helpTopic);
      }
    };
    actionListener = new ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        // The clicked button becomes the value and is later matched with equals to find its index.
        pane.setValue(evt.getSource());
        dialog.dispose();
      }
    };
    for (int i = 0; buttons != null && i < buttons.length; i++) {
      // Set the default button
      if ("ok".equals(buttons[i].getActionCommand())) {
        DialogHelper.setDefaultButton(dialog, (JButton) buttons[i]);
      }

      // Check if this component
      //  utilizes the escape (default) key stroke
      KeyStroke[] registeredKeyStrokes = buttons[i].getRegisteredKeyStrokes();
      for (int j = 0; j < registeredKeyStrokes.length; j++) {
        // Only WHEN_IN_FOCUSED_WINDOW bindings count, and the break ends the scan for this button
        // only.
        if (defaultStroke.equals(registeredKeyStrokes[j]) &&
            buttons[i].getConditionForKeyStroke(registeredKeyStrokes[j]) == JComponent.WHEN_IN_FOCUSED_WINDOW) {
          escapeBound = true;
          break;
        }
      }

      // The help button never closes the dialog, and it is disabled when there is no topic to
      // open.
      if (buttons[i] == helpButton) {
        if (helpTopic == null)
          buttons[i].setEnabled(false);
        else
          buttons[i].addActionListener(helpActionListener);
      } else {
        buttons[i].addActionListener(actionListener);
      }
    }

    if (!escapeBound) {  // Setup the escape key binding
      Action cancelKeyAction = new AbstractAction() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
          pane.setValue(null);
          dialog.dispose();
        }

        public boolean isEnabled() {
          return true;
        }
      };
      pane.registerKeyboardAction(cancelKeyAction,
          defaultStroke,
          JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

    pane.selectInitialValue();
    // The dialog is modal, so this call blocks until a button, Escape or the close box disposes
    // it.
    dialog.setVisible(true);

    // Remove the ActionListeners
    if (helpButton != null)
      helpButton.removeActionListener(helpActionListener);
    for (int i = 0; buttons != null && i < buttons.length; i++)
      if (buttons[i] != helpButton)
        buttons[i].removeActionListener(actionListener);

    // UnBind the escape key if we bound it
    if (!escapeBound)
      pane.unregisterKeyboardAction(defaultStroke);

    Object selectedValue = pane.getValue();

    // For example, clicking the third button returns 2, while closing or Escape returns
    // CLOSED_OPTION.
    if (selectedValue == null)
      return JOptionPane.CLOSED_OPTION;
    if (buttons == null) {
      // Without buttons, only an Integer value set on the pane is returned as is.
      if (selectedValue instanceof Integer)
        return ((Integer) selectedValue).intValue();
      return JOptionPane.CLOSED_OPTION;
    }
    int counter, maxCounter;
    for (counter = 0, maxCounter = buttons.length;
         counter < maxCounter; counter++) {
      if (buttons[counter].equals(selectedValue))
        return counter;
    }

    // no equal button - return CLOSED_OPTION
    return JOptionPane.CLOSED_OPTION;
  }

}
