package unnamed;

/**
 * SKELETON PlainComment.
 */
public class PlainComment {
}
