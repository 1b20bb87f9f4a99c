package unnamed;

/**
 * SKELETON PackageChangeSelector.
 */
public class PackageChangeSelector {
}
