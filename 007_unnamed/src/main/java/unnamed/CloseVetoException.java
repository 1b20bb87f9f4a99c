package unnamed;

/**
 * Thrown by a tab or window that refuses to be closed (for example because the user cancelled
 * saving its changes).
 */
public class CloseVetoException extends Exception {

    public CloseVetoException() {
        super();
    }

    public CloseVetoException(String message) {
        super(message);
    }
}
