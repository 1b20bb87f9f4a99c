package unnamed;

/**
 * SKELETON SourceLoaderImpl.
 */
public class SourceLoaderImpl {
}
