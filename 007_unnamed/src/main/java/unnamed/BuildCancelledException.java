package unnamed;

/**
 * SKELETON BuildCancelledException.
 */
public interface BuildCancelledException {
}
