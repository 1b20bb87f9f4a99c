package unnamed;

/**
 * SKELETON ContentChangeTracker.
 */
public class ContentChangeTracker {
}
