package unnamed;

/**
 * SKELETON ValueProvider.
 */
public interface ValueProvider {
}
