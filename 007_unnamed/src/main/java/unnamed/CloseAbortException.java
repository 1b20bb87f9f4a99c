package unnamed;

/**
 * SKELETON CloseAbortException.
 */
public class CloseAbortException {
}
