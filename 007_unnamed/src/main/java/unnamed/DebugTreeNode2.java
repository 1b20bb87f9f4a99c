package unnamed;

/**
 * SKELETON DebugTreeNode2.
 */
public abstract class DebugTreeNode2 {
}
