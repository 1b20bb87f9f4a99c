package unnamed;

/**
 * SKELETON BinaryClassSymbol.
 */
public class BinaryClassSymbol {
}
