package unnamed;

import java.util.Enumeration;

/**
 * An Implements declaration; its name is the first name token
 * of its token list.
 */

public class AskImplements extends AskScopeReference implements Named, ClassMember {

    public ClassDeclarationBase owner;
    /** The model wrapper made for this entry. */
    public Object wrapper;
    /** The user data kept with the entry (Mapper). */
    public Object userData;

    public AskImplements(ClassDeclarationBase owner) {
        setType(139);
        this.owner = owner;
    }

    public AskImplements(AskScopeReference outer, ClassDeclarationBase owner) {
        super(outer);
        setType(139);
        this.owner = owner;
    }

    public Object clone() {

        AskImplements copy = new AskImplements(owner);

        return copyInto(copy);

    }

    /** Adds the node at the end of the declaration's tokens. */
    public void addLast(ParseNode node) {
        tokens.addLast(node);
    }

    public String getClassName() {
        return getName();
    }

    public AskName getNameNode() {
        return (AskNameToken) tokens.findFirstOfType(9);
    }
    
    public String getName() {
        // Throws if the list has no type-9 token, unlike setName, which checks for null.
        return ((AskNameToken) tokens.findFirstOfType(9)).getName();
    }

    public ClassDeclarationBase getOwnerScope() {
        return owner;
    }

    public Enumeration enumerateName() {
        return new SingleElementEnumeration(getClassName());
    }

    public void printDebug() {
        System.out.println("AskImplements : " + getName());
    }

    /**
     * The name text is changed only when a name token already exists. Otherwise nothing happens.
     */
    public void setClassName(String clsname) {
        setName(clsname);
    }

    public void copyName(AskNameToken name) {

        AskNameToken reference = (AskNameToken) tokens.findFirstOfType(9);

        if (reference != null)
            reference.setText(name.getText());
    }

    public void setName(String text) {

        AskNameToken reference = (AskNameToken) tokens.findFirstOfType(9);

        if (reference != null)
            reference.setText(text);
    }

    // ClassMember

    /** The class that owns the entry (an owner of any other kind throws ClassCastException). */
    public ClassSymbol getClassSymbol() {
        return (ClassSymbol) owner;
    }

    public Object getWrapper() {
        return wrapper;
    }

    public void setSciObject(Object wrapper) {
        this.wrapper = wrapper;
    }

    /** Whether the entry was taken out of its class: it is no longer linked into a token list. */
    public boolean isRemoved() {
        return next == null;
    }

    public boolean isEnabled() {
        return !isReadOnly();
    }

    public Object getValue2() {
        return userData;
    }

    /** Swaps in the new user data and returns the value it replaced. */
    public Object transform(Object newValue) {
        Object res = userData;
        userData = newValue;
        return res;
    }
}
