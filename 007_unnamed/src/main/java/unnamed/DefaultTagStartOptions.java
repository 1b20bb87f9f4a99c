package unnamed;

/**
 * SKELETON DefaultTagStartOptions.
 */
public class DefaultTagStartOptions {
}
