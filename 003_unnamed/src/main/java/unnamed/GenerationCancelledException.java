package unnamed;

/**
 * Thrown by the progress update of a documentation generator when the user cancels it, so the
 * generation unwinds through its catch block.
 */
public class GenerationCancelledException extends Exception {

    public GenerationCancelledException(String message) {
        super(message);
    }
}
