/*
 * Finds the blueprint a type symbol matches, lists a language's blueprint links, and binds them to
 * a scope element.
 */
package unnamed;

import java.util.Enumeration;

public interface BlueprintScope {
    public BlueprintMatch resolveLink(TypeSymbol symbol);

    public Enumeration enumerateLinks(String language);

    public boolean bindLinks(String name, AskScopeReference element);
}
