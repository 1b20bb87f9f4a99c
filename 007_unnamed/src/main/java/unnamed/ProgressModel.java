package unnamed;

/**
 * SKELETON ProgressModel.
 */
public interface ProgressModel {
}
