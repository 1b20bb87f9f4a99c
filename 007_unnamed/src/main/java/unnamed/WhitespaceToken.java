package unnamed;

/**
 * SKELETON WhitespaceToken.
 */
public class WhitespaceToken {
}
