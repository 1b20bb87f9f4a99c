package unnamed;

/**
 * SKELETON ClassSymbol.
 */
public interface ClassSymbol {
}
