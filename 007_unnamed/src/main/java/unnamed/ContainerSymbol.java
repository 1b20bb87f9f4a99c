/*
 * Declares a symbol that holds classes and other symbols: it adds classes or symbol copies at an
 * anchor, removes classes and enumerates its symbols.
 */
package unnamed;

import java.util.Enumeration;

public interface ContainerSymbol extends MemberContainer, SourceSymbol {

    ClassSymbol addClass(Flaggable anchor, boolean after, String name, boolean isInterface);

    SourceSymbol addSymbolCopy(Flaggable anchor, boolean after, SourceSymbol symbol);

    boolean isInterface();

    void removeClass(ClassSymbol classSymbol);

    void addSymbol(SourceSymbol symbol);

    Enumeration getSymbols();
}
