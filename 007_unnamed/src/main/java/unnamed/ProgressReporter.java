package unnamed;

/**
 * SKELETON ProgressReporter.
 */
public class ProgressReporter {
}
