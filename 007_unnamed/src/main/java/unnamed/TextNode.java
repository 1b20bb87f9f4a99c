package unnamed;

/**
 * SKELETON TextNode.
 */
public class TextNode {
}
