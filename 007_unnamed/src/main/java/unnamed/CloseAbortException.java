package unnamed;

/**
 * Thrown when the user refuses to close or stop something (a running build, a window), so the
 * operation that asked is abandoned.
 */
public class CloseAbortException extends Exception {

    public CloseAbortException() {
        super();
    }

    public CloseAbortException(String message) {
        super(message);
    }
}
