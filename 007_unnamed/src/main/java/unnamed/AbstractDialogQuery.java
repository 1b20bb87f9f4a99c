package unnamed;

import java.awt.Component;
import java.awt.KeyboardFocusManager;

import javax.swing.JOptionPane;

/**
 * The "..." editor of an inspector property: perform opens a dialog on the property's value and
 * writes the result back. Subclasses open their own dialog in performQuery (or perform).
 */
public class AbstractDialogQuery {
    public PropertyModel model;
    public FieldView fieldView;
    /** The property view the editor belongs to; its component parents the dialog. */
    public InspectorPropertyView view;
    public boolean modal = true;
    public boolean readOnly = false;

    public AbstractDialogQuery(PropertyModel model, InspectorPropertyView view) {
        this.model = model;
        this.view = view;
    }

    public AbstractDialogQuery(PropertyModel model, InspectorPropertyView view, boolean readOnly) {
        this(model, view);
        this.readOnly = readOnly;
    }

    public AbstractDialogQuery(boolean modal, PropertyModel model, InspectorPropertyView view) {
        this(model, view);
        this.modal = modal;
    }

    public AbstractDialogQuery(FieldView fieldView, InspectorPropertyView view, boolean readOnly) {
        this.fieldView = fieldView;
        this.view = view;
        this.readOnly = readOnly;
    }

    public PropertyModel getModel() {
        return model;
    }

    public FieldView getFieldView() {
        return fieldView;
    }

    public boolean isReadOnly() {
        return readOnly || (model != null && model.isReadOnly());
    }

    /** The window the dialog opens over. */
    public Component getParentComponent() {
        if (view instanceof Component)
            return (Component)view;
        return KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
    }

    /** Called when the user asks for the editor; read-only properties are not edited. */
    public void perform() {
        if (!isReadOnly())
            performQuery();
    }

    /** Asks for a new text value of the property. */
    public void performQuery() {
        Object value = model != null ? model.getValue() : null;
        String name = model != null ? model.getName() : "";
        Object answer = JOptionPane.showInputDialog(getParentComponent(), name, value == null ? "" : value.toString());
        if (answer != null)
            setValue(answer);
    }

    public void setValue(Object value) {
        commit(value);
    }

    public void commit(Object value) {
        applyValue(value);
    }

    /** Writes the value to the property model. */
    public void applyValue(Object value) {
        if (model != null)
            model.setValue(value);
        else if (fieldView instanceof DisplayNode)
            ((DisplayNode)fieldView).setValue(value);
    }

    public void release() {
        dispose();
    }

    public void dispose() {
        model = null;
        fieldView = null;
        view = null;
    }
}
