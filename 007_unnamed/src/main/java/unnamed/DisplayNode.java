package unnamed;

/**
 * SKELETON DisplayNode.
 */
public class DisplayNode {
}
