package unnamed;

/**
 * Receives the diagnostics a source parser reports; the answer tells the parser whether to go on.
 */
public interface ParseErrorHandler {

    /**
     * Reports one diagnostic (severity 1 = error, 2 = warning) at the given offset, line and
     * column of file, which may be null; returns true to let parsing go on, false to stop it.
     */
    boolean error(int severity, String message, int offset, int line, int column, SourceFileSymbol file);
}
