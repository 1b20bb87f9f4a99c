package unnamed;

/**
 * A declaration scope that owns elements of its own, such as a method owning its parameters;
 * subclasses clone themselves through transform.
 */
public class ElementOwner extends AskScope {

    public ElementOwner() {
    }

    public ElementOwner(Scope owner, int position) {
        super(owner, position);
    }

    /** A scope declared inside the given reference. */
    public ElementOwner(AskScopeReference owner) {
        outerScope = owner;
    }

    /** The declaration built from the parser's symbol (see LocalScope(LocalScope)). */
    public ElementOwner(LocalScope symbol) {
        super(symbol);
    }

    /**
     * Copies this declaration into the given empty instance of its own class and returns it; the
     * clone() of the subclasses.
     */
    public Object transform(ElementOwner copy) {
        return copyInto(copy);
    }
}
