package unnamed;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.util.EventObject;

import javax.swing.DefaultCellEditor;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;

public class IntegerCellEditor extends DefaultCellEditor {

  public IntegerCellEditor() {
    super(new JTextField());
    // A single click starts editing, in place of the default double click.
    clickCountToStart = 1;
    ((JTextField) getTextField()).removeActionListener(delegate);
    delegate = new IntegerCellEditor.IntegerEditorDelegate();
    ((IntegerCellEditor.IntegerEditorDelegate) delegate).installListeners();
    ((JTextField) getTextField()).setHorizontalAlignment(JTextField.RIGHT);
  }

  /**Returns the text field used as the editor component.
  */
  public JComponent getTextField() {
    return editorComponent;
  }

  protected class IntegerEditorDelegate
      extends DefaultCellEditor.EditorDelegate
      implements DocumentListener {

    /**The default foreground color of the JTextField.
    */
    public Color defaultForeground;

    /**IntegerEditorDelegate constructor that is used to set the default text color.
    */
    public IntegerEditorDelegate() {
      super();
      // Black is only a default before the field's own foreground is read.
      defaultForeground = Color.black;
      defaultForeground = getTextField().getForeground();
    }

    public void installListeners() {
      ((JTextField) getTextField()).getDocument().addDocumentListener(this);
      // Losing focus commits the edit even when the value is invalid; the parse result decides the
      // outcome later.
      getTextField().addFocusListener(new FocusAdapter() {
        public void focusLost(FocusEvent focusEvent) {
          fireEditingStopped();
        }
      });
      getTextField().registerKeyboardAction(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
              if (stopCellEditing()) {
                fireEditingStopped();
              }
            }
      }, null, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
      JComponent.WHEN_FOCUSED);
      getTextField().registerKeyboardAction(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
              fireEditingCanceled();
            }
      }, null, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
      JComponent.WHEN_FOCUSED);
    }

    /**Override the getCellEditorValue() method of DefaultCellEditor.EditorDelegate to
    * return an Integer rather than a String. The method will return null if an exception
    * occurs during Integer conversion.
    */
    public Object getCellEditorValue() {
      String str = ((JTextField) getTextField()).getText();
      try {
        // Text that does not parse yields null and turns the field red, so callers must expect a
        // null value.
        Integer number = Integer.valueOf(str);
        getTextField().setForeground(defaultForeground);
        return number;
      } catch (NumberFormatException exception) {
        getTextField().setForeground(Color.red);
        return null;
      }
    }

    /**Override the setValue() method of DefaultCellEditor.EditorDelegate to test for a
    * null value. Set the value as a String value so that the JTextField value isn't null.
    */
    public void setValue(Object object) {
      // Null is shown as empty text, which then counts as invalid because "" does not parse.
      if (object != null) {
        ((JTextField) getTextField()).setText(object.toString());
      } else {
        ((JTextField) getTextField()).setText("");
      }
    }

    /**Requests the focus for the text field when editing starts without an event.
    */
    public boolean startCellEditing(EventObject anEvent) {
      if (anEvent == null) {
        getTextField().requestFocus();
      }
      return true;
    }

    /**Allows editing to stop only when the text is a valid integer; otherwise
    * the text is shown in red and editing goes on.
    */
    public boolean stopCellEditing() {
      String str = ((JTextField) getTextField()).getText();
      try {
        // Blank text, overflow and surrounding spaces all fail parsing and keep the editor open.
        Integer.parseInt(str);
        getTextField().setForeground(defaultForeground);
        return true;
      } catch (NumberFormatException exception) {
        getTextField().setForeground(Color.red);
        return false;
      }
    }

    public void changedUpdate(DocumentEvent documentEvent) {
      validateText(documentEvent);
    }

    public void insertUpdate(DocumentEvent documentEvent) {
      validateText(documentEvent);
    }

    public void removeUpdate(DocumentEvent documentEvent) {
      validateText(documentEvent);
    }

    /**This method is used to validate the value of the integer textfield
    * and set the foreground color of the text to match the result of the
    * validation test.
    */
    private void validateText(DocumentEvent documentEvent) {
      try {
        // Fetching the full text only surfaces BadLocationException; the check itself reads the
        // field text.
        documentEvent.getDocument().getText(0,
                documentEvent.getDocument().getLength());
        Integer.parseInt(((JTextField) getTextField()).getText());
        getTextField().setForeground(defaultForeground);
      } catch (NumberFormatException exception) {
        getTextField().setForeground(Color.red);
      } catch (BadLocationException exception) {
        ConfigUIDiagnostic.traceException(exception);
      }
    }
  }

  /**Fires the editingCanceled notification.
  */
  public void fireEditingCanceled() {
    super.fireEditingCanceled();
  }

  /**Fires the editingStopped notification.
  */
  public void fireEditingStopped() {
    super.fireEditingStopped();
  }
}
