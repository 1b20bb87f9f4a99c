package unnamed;

/**
 * SKELETON BaseNode.
 */
public abstract class BaseNode {
}
