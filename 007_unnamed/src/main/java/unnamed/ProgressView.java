package unnamed;

/**
 * SKELETON ProgressView.
 */
public interface ProgressView {
}
