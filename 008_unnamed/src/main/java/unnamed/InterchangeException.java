package unnamed;

/**
 * Base of the failures of the XMI interchange framework.
 */
public class InterchangeException extends Exception {
    public InterchangeException() {
    }
}
