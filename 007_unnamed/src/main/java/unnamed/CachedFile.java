package unnamed;

/**
 * SKELETON CachedFile.
 */
public interface CachedFile {
}
