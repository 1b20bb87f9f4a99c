package unnamed;

import java.util.Enumeration;

/**
 * A symbol that is also a container of classes and symbols.
 */
public interface ContainerSymbol extends Container3, Symbol2 {

    /**
     * The new class goes after the anchor when after is true, else before it.
     */
    ClassSymbol addClass(Flaggable anchor, boolean after, String name, boolean isInterface);

    /**
     * Inserts a copy of the symbol relative to the anchor.
     */
    Symbol2 addSymbolCopy(Flaggable anchor, boolean after, Symbol2 symbol);

    boolean isInterface();

    void removeClass(ClassSymbol classSymbol);

    void addSymbol(Symbol2 symbol);

    Enumeration getSymbols();
}
