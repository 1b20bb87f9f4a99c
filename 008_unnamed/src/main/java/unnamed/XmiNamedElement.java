package unnamed;

/**
 * Base for model nodes whose type name is the stored name; the owner is set by callers and may be
 * null.
 */
public abstract class XmiNamedElement implements TypedElement {
    public XmiModel owner;
    public String name;

    public XmiNamedElement(String name) {
        this.name = name;
    }

    public XmiModel getOwner() {
        return owner;
    }

    public String getTypeName() {
        return name;
    }

    public void setOwner(XmiModel newOwner) {
        owner = newOwner;
    }

    /**
     * The name is checked before it is stored, so an invalid name leaves the old one in place.
     */
    public void setTypeName(String name) throws ModelException {
        if (!IdentityUtils.isValid(name)) {
            throw new InvalidNameException(name);
        }

        this.name = name;
    }

    public String toString() {
        return getTypeName();
    }

}
