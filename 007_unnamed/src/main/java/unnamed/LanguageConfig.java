package unnamed;

/**
 * The line end (kind 1, "\n") put between the braces of a body generated for a declaration, so
 * the new body reads "{" and "}" on lines of their own.
 */
public class LanguageConfig extends EndMarker {

    public LanguageConfig() {
        super(LF);
    }

    public Object clone() {
        return copyBaseInto(new LanguageConfig());
    }
}
