package unnamed;

/**
 * SKELETON ParserRules.
 */
public class ParserRules {
}
