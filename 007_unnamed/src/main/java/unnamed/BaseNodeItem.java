package unnamed;

/**
 * SKELETON BaseNodeItem.
 */
public abstract class BaseNodeItem {
}
