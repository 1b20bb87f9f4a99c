/*
 * Declares a named scope of tag entries: lookup by name or within a scope, name resolution, and
 * adding, removing and enumerating entries.
 */
package unnamed;

import java.util.Enumeration;

public interface Namespace {
    AskTag findEntry(String name);

    AskTag findEntryIn(String name, String scope);

    String resolveName(String name);

    String getScopeName();

    void removeEntry(AskTag entry);

    AskTag addEntry(AskTag entry, boolean append, String name, String text);

    void setScopeName(String name);

    Enumeration getEntries();
}
