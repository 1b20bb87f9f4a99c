package unnamed;

/**
 * An inspector editor that can be given the keyboard focus (by a shortcut or a label click).
 */
public interface FocusableEditor {
    void requestFocus();
}
