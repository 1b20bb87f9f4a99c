package unnamed;

/**
 * SKELETON AskSymbol.
 */
public interface AskSymbol {
}
