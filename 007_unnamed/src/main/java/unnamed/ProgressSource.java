package unnamed;

/**
 * SKELETON ProgressSource.
 */
public class ProgressSource {
}
