package unnamed;

/**
 * SKELETON ParseResult.
 */
public class ParseResult {
}
