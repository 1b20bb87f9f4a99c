package unnamed;

/**
 * SKELETON BaseClassNode.
 */
public class BaseClassNode {
}
