package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * The editor of one property in the inspector: it shows the value of its property model as a
 * label and edits it in a text field; combo, key binding and value list editors build on it.
 */
public class ActionHandlerImpl {
    public FieldView model;
    public JTextField textField;
    public JLabel label;

    public ActionHandlerImpl(FieldView model) {
        this.model = model;
    }

    public FieldView getModel() {
        return model;
    }

    public String getText() {
        Object v = model instanceof DisplayNode ? ((DisplayNode)model).getValues() : null;
        return v == null ? "" : String.valueOf(v);
    }

    /** Writes an edited value back to the property. */
    public void applyValue(Object value) {
        if (model instanceof DisplayNode)
            ((DisplayNode)model).setValue(value);
        refresh();
    }

    /** Shows the property's current value again. */
    public void refresh() {
        if (textField != null)
            textField.setText(getText());
        if (label != null)
            label.setText(getText());
    }

    public Component createEditorComponent() {
        if (textField == null) {
            textField = new JTextField(getText());
            textField.setEditable(!(model instanceof DisplayNode) || ((DisplayNode)model).isEditable());
            textField.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    applyValue(textField.getText());
                }
            });
        }
        return textField;
    }

    public Component createLabelComponent() {
        if (label == null)
            label = new JLabel(getText());
        return label;
    }

    public void dispose() {
        textField = null;
        label = null;
    }
}
