package unnamed;

/**
 * SKELETON PopupNode.
 */
public class PopupNode {
}
