package unnamed;

/**
 * SKELETON PackageSource.
 */
public class PackageSource {
}
