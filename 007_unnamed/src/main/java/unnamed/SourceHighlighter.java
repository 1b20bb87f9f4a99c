package unnamed;

/**
 * SKELETON SourceHighlighter.
 */
public class SourceHighlighter {
}
