package unnamed;

/**
 * SKELETON SeparatorToken.
 */
public class SeparatorToken {
}
