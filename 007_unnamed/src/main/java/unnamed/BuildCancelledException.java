package unnamed;

/**
 * Thrown when a build is cancelled by the user before it completed.
 */
public class BuildCancelledException extends Exception {

    public BuildCancelledException() {
        super();
    }

    public BuildCancelledException(String message) {
        super(message);
    }
}
