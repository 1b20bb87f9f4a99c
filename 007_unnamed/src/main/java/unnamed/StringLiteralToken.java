package unnamed;

/**
 * SKELETON StringLiteralToken.
 */
public class StringLiteralToken {
}
