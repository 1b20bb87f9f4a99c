package unnamed;

/**
 * SKELETON ResourceLocator.
 */
public class ResourceLocator {
}
