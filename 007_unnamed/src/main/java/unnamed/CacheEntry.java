package unnamed;

/**
 * SKELETON CacheEntry.
 */
public class CacheEntry {
}
