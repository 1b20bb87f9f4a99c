/*
 * Supplies a password-field editor for an inspector property, built on the text-field property
 * view. A static initializer prepares one keymap that adds Shift+Insert paste. createTextField
 * builds the field only once, seeds it with the model value read as a String, and then attaches
 * document, key, focus and mouse listeners. The document, key and focus listeners come from
 * inherited factory methods. The mouse listener opens a popup in which Cut and Copy can never be
 * chosen.
 */
package unnamed;

import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.component.inspector.util.propertyView.TextFieldPropertyView;
import com.cyrenia.openapi.util.ui.PopupTriggerHandler;
import com.cyrenia.util.exception.CastNotSupportedException;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.JTextComponent;
import javax.swing.text.Keymap;

public  class PasswordFieldPropertyView extends TextFieldPropertyView {

  /** Keyboard bindings. */
  public static final JTextComponent.KeyBinding[] keyBindings = {
    new JTextComponent.KeyBinding(
      KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, InputEvent.SHIFT_MASK),
      DefaultEditorKit.pasteAction
    ),
  };

  /** Keymap holding the keyboard bindings. */
  public static Keymap keymap = null;

  /** Cached <code>java.lang.String</code> class. */
  public static Class stringClass;

  /** Initializes keyboard bindings. */
  static {
    // The keymap comes from a throwaway field, and every field created by createTextField() installs this same
    // shared instance, so rebinding it changes all of them.
    final JPasswordField passwordField = new JPasswordField();
    keymap = passwordField.getKeymap();
    // loadKeymap resolves the name of each binding, here only pasteAction, against the actions
    // that the password field supports.
    JTextComponent.loadKeymap(keymap, keyBindings, passwordField.getActions());
  }

  public PasswordFieldPropertyView(FieldView model) {
    super(model);
  }

  /**
   * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so
   * createTextField can call this without a catch block.
   */
  public static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch(ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  /** Creates the password field and its listeners if it doesn't exist yet. */
  public void createTextField() {
    // Because of this guard, repeat calls keep the existing field and listeners, so listeners are
    // never registered twice.
    if (textField == null) {
      String value = "";
      try {
        // The String class is looked up on first use and cached in stringClass; if the model
        // cannot convert its value, the exception is traced and value stays "".
        value =
          (String) getModel().getValueAs(stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")));
      } catch (CastNotSupportedException e) {
        Diagnostic.trace("PasswordFieldPropertyView", "Model value is not of String type");
      }
      savedText = value;
      textField = new JPasswordField();
      textField.setKeymap(keymap);
      textField.setText(value);
      // The field is editable only when the model is both writable and enabled; for example,
      // enabled but read-only gives false.
      textField.setEditable(!getModel().isReadOnly() && getModel().isEnabled());
      // The document listener is added after setText, so putting in the initial value fires no
      // insert event to it.
      documentListener = createDocumentListener();
      textField.getDocument().addDocumentListener(documentListener);
      keyListener = createKeyListener();
      textField.addKeyListener(keyListener);
      focusListener = createFocusListener();
      textField.addFocusListener(focusListener);
      mouseListener = new PopupTriggerHandler() {
        @Override
        public void invokePopup(MouseEvent e) {
          showPopupMenu(e.getPoint().x, e.getPoint().y);
        }
      };
      textField.addMouseListener(mouseListener);
    }
  }

  /**
   * Displays the popup menu of the password field; cut and copy are always disabled.
   *
   * @param x x coordinate of the menu
   * @param y y coordinate of the menu
   */
  public void showPopupMenu(int x, int y) {
    JPopupMenu copyPopup = new JPopupMenu();
    Action cutAction = new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        textField.cut();
      }
    };
    cutAction.putValue(Action.NAME, "Cut");
    cutAction.setEnabled(false);
    copyPopup.add(cutAction);
    Action copyAction = new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        textField.copy();
      }
    };
    copyAction.putValue(Action.NAME, "Copy");
    copyAction.setEnabled(false);
    copyPopup.add(copyAction);
    Action pasteAction = new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        textField.paste();
      }
    };
    pasteAction.putValue(Action.NAME, "Paste");
    copyPopup.add(pasteAction);
    Action deleteAction = new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        textField.replaceSelection("");
      }
    };
    deleteAction.putValue(Action.NAME, "Clear");
    // Clear depends on a selection; Paste and Select All are always offered.
    deleteAction.setEnabled((textField.getSelectedText() != null));
    copyPopup.add(deleteAction);
    copyPopup.addSeparator();
    Action selectAllAction = new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        textField.selectAll();
      }
    };
    selectAllAction.putValue(Action.NAME, "Select All");
    copyPopup.add(selectAllAction);
    // The event point is relative to the field that received the mouse event, so it maps directly
    // to the menu position on textField.
    copyPopup.show(textField, x, y);
  }

}
