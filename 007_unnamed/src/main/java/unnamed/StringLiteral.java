package unnamed;

/**
 * SKELETON StringLiteral.
 */
public class StringLiteral {
}
