package unnamed;

/**
 * SKELETON CommentTokenizer.
 */
public class CommentTokenizer {
}
