package unnamed;

/**
 * An insertion anchor that places new symbols itself: when a class is asked to insert a symbol
 * at such an anchor (AskClassCppImpl.insertSymbol, ClassParser.insertSymbol), the anchor does
 * the insertion instead of the class's own token list handling.
 */
public interface SymbolInserter {

    /** Puts the symbol in place before (or after) this anchor; returns the symbol as inserted. */
    AskScopeReference insert(AskScopeReference symbol, boolean before);

    /** The same for a local scope (a parsed declaration). */
    default LocalScope insert(LocalScope symbol, boolean before) {
        return (LocalScope) insert((AskScopeReference) symbol, before);
    }
}
