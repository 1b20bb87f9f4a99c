package unnamed;

/**
 * SKELETON ParserScope.
 */
public class ParserScope {
}
