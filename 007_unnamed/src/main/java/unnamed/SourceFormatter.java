package unnamed;

/**
 * Formats source text of one language (indentation, braces, blanks) by the user's settings.
 */
public interface SourceFormatter {
    /** The formatted text; the text as it is when it cannot be formatted. */
    String format(String source);
}
