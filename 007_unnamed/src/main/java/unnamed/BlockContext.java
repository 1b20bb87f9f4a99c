package unnamed;

/**
 * The context a language gives the code blocks of its parsed method bodies.
 */
public interface BlockContext {
}
