package unnamed;

/**
 * SKELETON AccessNode.
 */
public class AccessNode {
}
