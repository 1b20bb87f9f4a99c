package unnamed;

/**
 * SKELETON ChildChangeDetails.
 */
public interface ChildChangeDetails {
}
