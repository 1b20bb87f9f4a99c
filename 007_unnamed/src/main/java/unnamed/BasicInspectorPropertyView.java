package unnamed;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Base of the inspector's property editors: it listens to its property model and passes value,
 * enabled and read-only changes on to the editor the subclass builds.
 */
public abstract class BasicInspectorPropertyView implements InspectorPropertyView, PropertyChangeListener {
    public PropertyModel model;
    public boolean enabled = true;
    public boolean readOnly = false;

    public BasicInspectorPropertyView(PropertyModel model) {
        this.model = model;
        if (model != null) {
            enabled = model.isEnabled();
            readOnly = model.isReadOnly();
            model.addListener(this);
        }
    }

    public PropertyModel getModel() {
        return model;
    }

    public abstract Component createEditorComponent();

    public abstract Component createLabelComponent();

    /** Whether an empty text is written to the model as null. */
    public boolean emptyAsNull = false;
    /** Set while the view itself writes the model, so its own change is not shown back. */
    public boolean updatingModel = false;
    public Component editorComponent;
    public Component labelComponent;

    /** The editor, made on first use. */
    public Component getEditorComponent2() {
        if (editorComponent == null)
            editorComponent = createEditorComponent();
        return editorComponent;
    }

    public Component getLabelComponent() {
        if (labelComponent == null)
            labelComponent = createLabelComponent();
        return labelComponent;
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

    /** Writes a value to the model; an empty text becomes null when emptyAsNull is set. */
    public void writeValue(Object value) {
        if (emptyAsNull && "".equals(value))
            value = null;
        updatingModel = true;
        try {
            model.setValue(value);
        } finally {
            updatingModel = false;
        }
    }

    public void propertyChange(PropertyChangeEvent event) {
        String name = event.getPropertyName();
        if (PropertyModel.VALUE.equals(name))
            onValueChanged(event.getNewValue());
        else if (PropertyModel.ENABLED.equals(name))
            setEnabled(Boolean.TRUE.equals(event.getNewValue()));
        else if (PropertyModel.READ_ONLY.equals(name))
            setReadOnly(Boolean.TRUE.equals(event.getNewValue()));
    }

    /** The value last reported by the model. */
    public Object shownValue;

    /** Shows a new value of the property; editors that show the value override it. */
    public void onValueChanged(Object newValue) {
        shownValue = newValue;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public void dispose() {
        model = null;
        editorComponent = null;
        labelComponent = null;
    }
}
