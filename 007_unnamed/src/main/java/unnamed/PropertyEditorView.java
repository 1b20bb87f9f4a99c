package unnamed;

/**
 * A field view whose editing can be switched off (disabled) or limited to reading; it is also
 * the property model of the field (the inspector editors use it as both).
 */
public interface PropertyEditorView extends FieldView, PropertyModel {
    void setEnabled(boolean enabled);

    void setReadOnly(boolean readOnly);
}
