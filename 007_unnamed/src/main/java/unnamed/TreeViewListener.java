package unnamed;

/**
 * SKELETON TreeViewListener.
 */
public interface TreeViewListener {
}
