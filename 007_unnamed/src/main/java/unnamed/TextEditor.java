package unnamed;

/**
 * SKELETON TextEditor.
 */
public class TextEditor extends Exception {
}
