package unnamed;

/**
 * SKELETON ConfigOptions.
 */
public interface ConfigOptions {
}
