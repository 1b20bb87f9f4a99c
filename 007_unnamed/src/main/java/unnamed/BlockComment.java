package unnamed;

/**
 * SKELETON BlockComment.
 */
public class BlockComment {
}
