package unnamed;

/**
 * SKELETON SegmentBase.
 */
public class SegmentBase {
}
