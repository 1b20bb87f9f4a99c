package unnamed;

/**
 * SKELETON ComponentNode.
 */
public abstract class ComponentNode {
}
