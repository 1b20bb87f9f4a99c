package unnamed;

/**
 * SKELETON DebugTreeNode.
 */
public class DebugTreeNode {
}
