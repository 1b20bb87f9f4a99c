package unnamed;

/**
 * SKELETON AttributedNode.
 */
public interface AttributedNode {
}
