package unnamed;

/**
 * SKELETON StackSymbolCache.
 */
public class StackSymbolCache {
}
