package unnamed;

import java.awt.Component;

import javax.swing.Icon;

/**
 * Field editor backed by an editable combo box: the user picks one of the values or types a new
 * one, which the item listener writes to the model as typed.
 */
public class EditableComboEditor extends ComboEditor {

    public EditableComboEditor(FieldView model, String[] values) {
        super(model, values);
    }

    public EditableComboEditor(FieldView model, String[] values, Icon[] icons) {
        super(model, values, icons);
    }

    public Component createEditorComponent() {
        Component component = super.createEditorComponent();
        comboBox.setEditable(!getModel().isAllWritable() && getModel().isEditable());
        return component;
    }
}
