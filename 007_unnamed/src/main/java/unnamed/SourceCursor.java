package unnamed;

/**
 * SKELETON SourceCursor.
 */
public class SourceCursor {
}
