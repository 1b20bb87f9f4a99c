package unnamed;

/**
 * SKELETON ClassCallback.
 */
public interface ClassCallback {
}
