/*
 * Counts parse errors in one static counter shared by every instance, so hasErrors and reset on
 * any instance read and clear the same total.
 */
package unnamed;

/**
 * Error handler that counts the reported errors.
 */

public final class ErrorCounter implements ParseErrorHandler {

    public static int errorCount = 0;
    public static ErrorCounter instance = new ErrorCounter();

    public boolean error(
        int code, String param1, int offset, int length,
        int line, SourceFileSymbol unit ) {
        errorCount += 1;
        // Always returns true, whatever the error code.
        return true;
    }

    public static ErrorCounter getInstance() {
        return instance;
    }

    public boolean hasErrors() {
        return errorCount > 0;
    }

    public void reset() {
        errorCount = 0;
    }
}
