package unnamed;

/**
 * Unchecked wrapper of a parser's CompileError that ends the parse of a whole source file; the
 * catcher reports it to the error handler the error was raised with.
 */
public class SyntaxException extends RuntimeException {

    public final CompileError error;

    public SyntaxException(CompileError error) {
        super(error.getMessage());
        this.error = error;
    }

    public void report() {
        error.report();
    }
}
