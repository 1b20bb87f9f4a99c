package unnamed;

/**
 * SKELETON BendsOptimizer.
 */
public interface BendsOptimizer {
}
