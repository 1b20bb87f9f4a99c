package unnamed;

/**
 * SKELETON SyntaxException.
 */
public class SyntaxException extends Exception {
}
