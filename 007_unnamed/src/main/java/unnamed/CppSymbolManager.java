package unnamed;

/**
 * SKELETON CppSymbolManager.
 */
public class CppSymbolManager {
}
