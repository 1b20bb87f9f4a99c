package unnamed;

/**
 * SKELETON BuildTarget.
 */
public interface BuildTarget {
}
