package unnamed;

/**
 * A node of the source tree that carries a comment (a comment group), which stands for the
 * comment of the element next to it.
 */
public interface CommentHolder {

    CommentNode getHeldComment();
}
