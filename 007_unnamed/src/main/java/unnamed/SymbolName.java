package unnamed;

/**
 * SKELETON SymbolName.
 */
public class SymbolName {
}
