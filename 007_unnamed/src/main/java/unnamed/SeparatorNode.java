package unnamed;

/**
 * SKELETON SeparatorNode.
 */
public class SeparatorNode {
}
