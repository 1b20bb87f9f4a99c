package unnamed;

/**
 * SKELETON CobolSource.
 */
public class CobolSource {
}
