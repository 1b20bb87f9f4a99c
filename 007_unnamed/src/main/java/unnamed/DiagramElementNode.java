package unnamed;

/**
 * SKELETON DiagramElementNode.
 */
public interface DiagramElementNode {
}
