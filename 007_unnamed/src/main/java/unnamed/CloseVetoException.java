package unnamed;

/**
 * SKELETON CloseVetoException.
 */
public interface CloseVetoException {
}
