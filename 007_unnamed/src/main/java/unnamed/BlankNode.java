package unnamed;

/**
 * SKELETON BlankNode.
 */
public class BlankNode {
}
