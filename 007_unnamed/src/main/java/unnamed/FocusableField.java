package unnamed;

/**
 * An inspector field that can be given the keyboard focus (by a shortcut or a label click).
 */
public interface FocusableField {
    void requestFocus();
}
