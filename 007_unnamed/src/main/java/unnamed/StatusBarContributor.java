package unnamed;

/**
 * SKELETON StatusBarContributor.
 */
public interface StatusBarContributor {
}
