package unnamed;

/**
 * SKELETON ConfigEditorListener.
 */
public class ConfigEditorListener {
}
