package unnamed;

/**
 * A field view whose editing can be switched off (disabled) or limited to reading.
 */
public interface PropertyEditorView extends FieldView {
    void setEnabled(boolean enabled);

    void setReadOnly(boolean readOnly);
}
