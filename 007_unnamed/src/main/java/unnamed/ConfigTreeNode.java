package unnamed;

/**
 * SKELETON ConfigTreeNode.
 */
public interface ConfigTreeNode {
}
