package unnamed;

/**
 * SKELETON SciElementReference.
 */
public class SciElementReference {
}
