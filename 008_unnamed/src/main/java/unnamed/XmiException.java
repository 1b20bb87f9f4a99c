package unnamed;

/**
 * Failure in the structure of an imported XMI model (missing or ambiguous parts).
 */
public class XmiException extends ModelException {
    public XmiException() {
    }

    public XmiException(String message) {
        super(message);
    }
}
