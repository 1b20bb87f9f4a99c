/*
 * A SourceSymbol with no content: names, scope name and declaration string are empty, modifiers
 * and size are zero, lookups and addEntry return null, setters and removeEntry do nothing, and
 * getEntries yields nothing. Its only state is the public value field, which getValue2 reads and
 * transform swaps. isModified always reports true.
 */
package unnamed;

import java.util.Enumeration;

public class EmptyDeclaration implements SourceSymbol {

    /**
     * Set directly or through transform; nothing else in this class writes it.
     */
    public Object value;

    public EmptyDeclaration() {
    }

    public String getName() {
        return "";
    }

    public void setName(String str) {
    }

    public String getDisplayName() {
        return "";
    }

    public String getDeclarationString() {
        return "";
    }

    public int getModifiers() {
        return 0;
    }

    public void setModifiers(int i) {
    }

    public boolean isEnabled() {
        return false;
    }

    public long getSize() {
        return 0L;
    }

    public AskTag findEntryIn(String str, String str1) {
        return null;
    }

    public AskTag addEntry(AskTag tag, boolean flag, String str, String str1) {
        return null;
    }

    public void removeEntry(AskTag tag) {
    }

    public boolean isModified() {
        return true;
    }

    public void visit(ParseResult ParseResult) {
    }

    public MemberContainer getParentContainer() {
        return null;
    }

    public AskName getScopeInfo() {
        return null;
    }

    public String resolveName(String str) {
        return null;
    }

    public String getShortName2() {
        // Unlike the other name getters, this returns a fixed non-empty string.
        return "$$$";
    }

    public String getFQName() {
        // Delegates to getName, as toString does, so a subclass overriding getName changes both.
        return getName();
    }

    public Enumeration getEntries() {
        return EmptyEnumeration2.empty();
    }

    /**
     * Climbs parent containers until one is a SourceFileSymbol; since getParentContainer returns
     * null here, the result is null unless a subclass overrides it.
     */
    public SourceFileSymbol getSourceFile() {
        MemberContainer scope = getParentContainer();
        do {
            if (scope == null) {
                break;
            }
            if (scope instanceof SourceFileSymbol) {
                return (SourceFileSymbol) scope;
            }
            scope = scope.getParentContainer();
        } while (true);

        return null;
    }

    public String getScopeName() {
        return "";
    }

    public void setScopeName(String str) {
    }

    /**
     * Swaps in the new value and hands back the old one: with value A, transform(B) returns A and
     * leaves B stored.
     */
    public Object transform(Object obj) {
        Object obj1 = value;
        value = obj;
        return obj1;
    }

    public AskTag findEntry(String str) {
        return null;
    }

    public String toString() {
        return getName();
    }

    public Object getValue2() {
        return value;
    }

}
