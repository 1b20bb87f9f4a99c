package unnamed;

import java.awt.Component;

/**
 * An inspector field editor: the components that show a property model's value and its label,
 * and how an empty input is stored.
 */
public interface InspectorPropertyView {
    PropertyModel getModel();

    Component getEditorComponent2();

    Component getLabelComponent();

    /** True when an empty input is stored as null rather than as an empty value. */
    boolean isEmptyAsNull();

    void setEmptyAsNull(boolean flag);

    /** True while the view is writing its input into the model. */
    boolean isUpdatingModel();

    void dispose();
}
