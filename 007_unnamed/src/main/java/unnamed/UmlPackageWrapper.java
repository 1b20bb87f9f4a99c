package unnamed;

/**
 * SKELETON UmlPackageWrapper.
 */
public class UmlPackageWrapper {
}
