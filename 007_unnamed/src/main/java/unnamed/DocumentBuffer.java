package unnamed;

/**
 * SKELETON DocumentBuffer.
 */
public interface DocumentBuffer {
}
