package unnamed;

/**
 * SKELETON BaseTokenParser.
 */
public abstract class BaseTokenParser {
}
