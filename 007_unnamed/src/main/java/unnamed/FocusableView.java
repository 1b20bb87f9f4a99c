package unnamed;

/**
 * An inspector view that can be given the keyboard focus (by a shortcut or a label click).
 */
public interface FocusableView {
    void requestFocus();
}
