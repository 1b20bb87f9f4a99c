package unnamed;

/**
 * Base for empty elements: there is no owner class, no reference, and the element is not top
 * level.
 */
public class NullElementBase extends EmptyDeclaration implements TypeSymbol {   
    @Override
    public ClassSymbol getOwnerClass() {
        return null;
    }
    
    @Override
    public AskLocalMethod getRef(SourceFileSymbol errors) {
        return null;
    }

    @Override
    public Scope getParentContainer() {
        // The parent container is the owner class, which is null here unless a subclass overrides
        // getOwnerClass.
        ClassSymbol owner = getOwnerClass();
        return owner instanceof Scope ? (Scope) owner : null;
    }

    @Override
    public boolean isTopLevel() {
        return false;
    }

    /** The one code-model (Sci) wrapper made for this symbol, kept on it by the Sci layer. */
    public Object sciObject;

    public Object getSciObject() {
        return sciObject;
    }

    public void setSciObject(Object o) {
        sciObject = o;
    }

    /** Same as getSciObject. */
    public Object getWrapper() {
        return sciObject;
    }
}
