package unnamed;

/**
 * SKELETON CommentMarker.
 */
public class CommentMarker {
}
