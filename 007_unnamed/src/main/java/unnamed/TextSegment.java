package unnamed;

/**
 * SKELETON TextSegment.
 */
public class TextSegment {
}
