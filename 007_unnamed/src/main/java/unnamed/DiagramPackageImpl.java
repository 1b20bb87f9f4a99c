package unnamed;

/**
 * SKELETON DiagramPackageImpl.
 */
public interface DiagramPackageImpl {
}
