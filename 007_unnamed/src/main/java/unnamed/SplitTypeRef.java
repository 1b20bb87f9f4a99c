package unnamed;

/**
 * SKELETON SplitTypeRef.
 */
public class SplitTypeRef {
}
