package unnamed;

/**
 * SKELETON AbstractNode.
 */
public class AbstractNode {
}
