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
public class ActionHandlerImpl implements InspectorPropertyView {
    public FieldView model;
    public JTextField textField;
    public JLabel label;
    /** An empty text is written as null. */
    public boolean emptyAsNull;
    /** True while this editor writes to the model, so its own change events are ignored. */
    public boolean updatingModel;

    public ActionHandlerImpl(FieldView model) {
        this.model = model;
    }

    /** The edited property: the field view is also its property model (PropertyEditor, DisplayNode). */
    public PropertyEditorView getModel() {
        return (PropertyEditorView) model;
    }

    public String getText() {
        Object v = model.getValues();
        return v == null ? "" : String.valueOf(v);
    }

    /** Writes an edited value back to the property. */
    public void updateModel(Object value) {
        if (!valid)
            return;
        if (emptyAsNull && "".equals(value))
            value = null;
        updatingModel = true;
        try {
            model.setValue(value);
        } finally {
            updatingModel = false;
        }
        if (label != null)
            label.setText(getText());
    }

    /** Shows the property's current value again. */
    public void refresh() {
        if (textField != null)
            textField.setText(getText());
        if (label != null)
            label.setText(getText());
    }

    /** Shows the property's current value (onValueChanged), as the editors built on this one do. */
    public void applyValue(boolean show) {
        if (show)
            onValueChanged(model.getValues());
    }

    /** Shows a value of the property; the editors built on this one show it in their own way. */
    public void onValueChanged(Object value) {
        refresh();
    }

    public Component createEditorComponent() {
        if (textField == null) {
            textField = new JTextField(getText());
            textField.setEditable(!(model instanceof DisplayNode) || ((DisplayNode)model).isEditable());
            textField.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    updateModel(textField.getText());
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

    public Component getEditorComponent2() {
        return createEditorComponent();
    }

    public Component getLabelComponent() {
        return createLabelComponent();
    }

    public boolean isEmptyAsNull() {
        return emptyAsNull;
    }

    public void setEmptyAsNull(boolean flag) {
        emptyAsNull = flag;
    }

    public boolean isUpdatingModel() {
        return updatingModel;
    }

    /** An invalid value is shown in red and is not written to the model. */
    public boolean valid = true;

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean flag) {
        valid = flag;
        if (textField != null)
            textField.setForeground(flag ? java.awt.Color.black : java.awt.Color.red);
    }

    public void dispose() {
        textField = null;
        label = null;
    }
}
