package unnamed;

/**
 * SKELETON SymbolInserter.
 */
public class SymbolInserter {
}
