package unnamed;

/**
 * SKELETON CodeEditor.
 */
public interface CodeEditor {
}
