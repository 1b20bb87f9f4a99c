package unnamed;

/**
 * SKELETON CommentHolder.
 */
public interface CommentHolder {
}
