package unnamed;

/**
 * SKELETON RunOptions.
 */
public class RunOptions {
}
