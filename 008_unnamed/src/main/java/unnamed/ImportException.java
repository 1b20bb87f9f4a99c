package unnamed;

/**
 * Failure while importing a model into the IDE.
 */
public class ImportException extends Exception {
    public ImportException() {
    }

    public ImportException(String message) {
        super(message);
    }
}
