package unnamed;

import java.awt.Component;

import javax.swing.JLabel;

/**
 * The view shown for a property whose field query gave no editor: its label and an empty,
 * non-editable field.
 */
public class EmptyFieldQueryResult implements InspectorPropertyView {
    public PropertyModel model;
    public JLabel label;
    public JLabel field;
    public boolean emptyAsNull;

    public EmptyFieldQueryResult(PropertyModel model) {
        this.model = model;
    }

    public PropertyModel getModel() {
        return model;
    }

    public Component getEditorComponent2() {
        if (field == null) {
            field = new JLabel();
            field.setEnabled(false);
        }
        return field;
    }

    public Component getLabelComponent() {
        if (label == null)
            label = new JLabel(model.getUiName());
        return label;
    }

    public boolean isEmptyAsNull() {
        return emptyAsNull;
    }

    public void setEmptyAsNull(boolean flag) {
        emptyAsNull = flag;
    }

    /** The field writes nothing into the model. */
    public boolean isUpdatingModel() {
        return false;
    }

    public void dispose() {
        label = null;
        field = null;
    }
}
