package unnamed;

/**
 * SKELETON TextInputDialog.
 */
public class TextInputDialog {
}
