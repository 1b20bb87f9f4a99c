package unnamed;

/**
 * An entry of MacroParser's results: a macro reference the parser found in the text.
 */
public interface MacroPosition {
}
