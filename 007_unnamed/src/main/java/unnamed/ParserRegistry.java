package unnamed;

/**
 * SKELETON ParserRegistry.
 */
public class ParserRegistry {
}
