package unnamed;

/**
 * SKELETON PackageWrapperEnumeration.
 */
public class PackageWrapperEnumeration {
}
