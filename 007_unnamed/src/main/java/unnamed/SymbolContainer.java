package unnamed;

/**
 * SKELETON SymbolContainer.
 */
public class SymbolContainer {
}
