package unnamed;

/**
 * SKELETON CommentNode.
 */
public interface CommentNode {
}
