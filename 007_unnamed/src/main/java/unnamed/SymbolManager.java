package unnamed;

/**
 * SKELETON SymbolManager.
 */
public interface SymbolManager {
}
