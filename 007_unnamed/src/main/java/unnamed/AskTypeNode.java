package unnamed;

/**
 * A node of a method's throws (raises) list that holds the name of the class thrown as one
 * text; it stands for the thrown class in the source model.
 */
public class AskTypeNode extends ParseNode implements AskBody, AskThrowSpecifier, AskVisitor {
    public static final int TYPE = 17;

    public String className;
    /** The method declaration whose throws list holds the node. */
    public Object owner;
    /** The model object (Sci wrapper) made for the thrown class. */
    public Object wrapper;

    public AskTypeNode(String className, Object owner) {
        super(TYPE);
        this.className = className;
        this.owner = owner;
    }

    public Object clone() {
        AskTypeNode copy = new AskTypeNode(className, owner);
        return copyBaseInto(copy);
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
        if (owner instanceof AskScopeReference)
            ((AskScopeReference) owner).notifyChanged();
    }

    public int length() {
        return className.length();
    }

    public void writeTo(char[] symbols, int index) {
        className.getChars(0, className.length(), symbols, index);
    }

    /** The function whose list holds the node: a Java method, or a C++ member function (no AskMethodBase). */
    public AskFunction getDeclaration() {
        return owner instanceof AskFunction ? (AskFunction) owner : null;
    }

    /** A node taken out of its list no longer stands in the source. */
    public boolean isDeleted() {
        return next == null;
    }

    public Object getWrapper() {
        return wrapper;
    }

    public void setOwner(Object wrapper) {
        this.wrapper = wrapper;
    }

    /** A copied method's list (AskMethodBase.copyInto) holds the copy's entries: they belong to the copy. */
    public void setScope(AskMethodBase owner) {
        this.owner = owner;
    }
}
