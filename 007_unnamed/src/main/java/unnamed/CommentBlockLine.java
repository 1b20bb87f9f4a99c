package unnamed;

/**
 * SKELETON CommentBlockLine.
 */
public abstract class CommentBlockLine {
}
