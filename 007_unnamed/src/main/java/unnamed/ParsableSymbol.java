package unnamed;

/**
 * SKELETON ParsableSymbol.
 */
public class ParsableSymbol {
}
