package unnamed;

/**
 * SKELETON ProgressEstimator.
 */
public class ProgressEstimator {
}
