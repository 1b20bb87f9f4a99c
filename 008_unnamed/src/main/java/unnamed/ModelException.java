package unnamed;

/**
 * Failure in the in-memory model of an imported file.
 */
public class ModelException extends ImportException {
    public ModelException() {
    }

    public ModelException(String message) {
        super(message);
    }
}
