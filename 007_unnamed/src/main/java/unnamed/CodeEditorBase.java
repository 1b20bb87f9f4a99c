package unnamed;

/**
 * SKELETON CodeEditorBase.
 */
public interface CodeEditorBase {
}
