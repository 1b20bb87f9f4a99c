package unnamed;

/**
 * SKELETON CodeBuffer.
 */
public interface CodeBuffer {
}
