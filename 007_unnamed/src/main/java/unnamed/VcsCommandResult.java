package unnamed;

/**
 * Outcome of a version control command: success or failure, the message of a failure, and the
 * value the command produced (e.g. its output lines or a diff).
 */
public interface VcsCommandResult {
    boolean isSuccess();

    String getMessage();

    String getDetail();

    Object getValue();

    boolean hasValue();
}
