package unnamed;

/**
 * SKELETON ContainerNode.
 */
public abstract class ContainerNode {
}
