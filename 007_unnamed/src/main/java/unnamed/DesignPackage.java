package unnamed;

/**
 * SKELETON DesignPackage.
 */
public interface DesignPackage {
}
