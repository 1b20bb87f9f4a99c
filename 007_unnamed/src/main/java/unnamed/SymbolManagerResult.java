package unnamed;

/**
 * SKELETON SymbolManagerResult.
 */
public class SymbolManagerResult {
}
