package unnamed;

/**
 * Syntax error of a source parser; statement-level recovery handlers do not catch it, so it ends
 * the parse of the file.
 */
public class ParseException3 extends CompileError {

    public ParseException3(String message, SourceFile2 source, int offset, int line, int column, ErrorHandler2 handler) {
        super(message, source, offset, line, column, handler);
    }
}
