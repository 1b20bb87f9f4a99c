package unnamed;

/**
 * SKELETON Comment.
 */
public interface Comment {
}
