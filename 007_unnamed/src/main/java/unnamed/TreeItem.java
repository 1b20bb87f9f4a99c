package unnamed;

/**
 * SKELETON TreeItem.
 */
public class TreeItem {
}
