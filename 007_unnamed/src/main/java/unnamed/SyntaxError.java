package unnamed;

/**
 * Syntax error of a source parser; statement-level recovery handlers do not catch it, so it ends
 * the parse of the file.
 */
public class SyntaxError extends CompileError {

    public SyntaxError(String message, SourceFileSymbol source, int offset, int line, int column, ParseErrorHandler handler) {
        super(message, source, offset, line, column, handler);
    }
}
