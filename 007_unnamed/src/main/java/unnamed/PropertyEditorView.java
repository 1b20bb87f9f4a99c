package unnamed;

/**
 * SKELETON PropertyEditorView.
 */
public class PropertyEditorView {
}
