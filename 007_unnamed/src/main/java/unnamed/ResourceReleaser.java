package unnamed;

/**
 * SKELETON ResourceReleaser.
 */
public class ResourceReleaser {
}
