package unnamed;

/**
 * A named element declared inside another one in a parsed source (a parameter, a variable, a
 * sized field, an element of a model text): a parameter-like node whose name is a name token
 * among its tokens and whose parent is the declaration holding it.
 */
public abstract class ElementBase extends AbstractParameter {
    /** The declaration this element belongs to. */
    public Object parent;

    public ElementBase() {
    }

    public ElementBase(int type) {
        super(type);
    }

    /** An element with the given name, declared in owner. */
    public ElementBase(String name, LocalScope owner) {
        super(8);
        this.parent = owner;
        appendChild(new AskNameToken(name));
    }

    /** Set once the element was changed after it was parsed. */
    public boolean modified = false;

    public void notifyChanged() {
        modified = true;
        super.notifyChanged();
    }

    public boolean isModified() {
        return modified;
    }

    /** The element may be changed unless its text is read-only. */
    public boolean isEnabled() {
        return !isReadOnly();
    }
}
