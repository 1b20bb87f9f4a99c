package unnamed;

/**
 * SKELETON ShortcutModelListener.
 */
public class ShortcutModelListener {
}
