package unnamed;

/**
 * SKELETON PropertyEditorBinding.
 */
public class PropertyEditorBinding {
}
