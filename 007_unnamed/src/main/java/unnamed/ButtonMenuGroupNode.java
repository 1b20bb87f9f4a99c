package unnamed;

/**
 * SKELETON ButtonMenuGroupNode.
 */
public class ButtonMenuGroupNode {
}
