package unnamed;

/**
 * SKELETON BufferedScope.
 */
public abstract class BufferedScope {
}
