package unnamed;

/**
 * SKELETON SectionMarker.
 */
public class SectionMarker {
}
