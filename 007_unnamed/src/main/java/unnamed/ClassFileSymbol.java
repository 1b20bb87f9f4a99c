package unnamed;

/**
 * SKELETON ClassFileSymbol.
 */
public interface ClassFileSymbol {
}
