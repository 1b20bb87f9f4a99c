package unnamed;

import java.util.Enumeration;

/**
 * An Implements declaration; its name is the first name token
 * of its token list.
 */

public class AskImplements extends AskScopeReference implements Named {

    public Model owner;

    public AskImplements(Model owner) {
        setType(139);
        this.owner = owner;
    }

    public AskImplements(AskScopeReference outer, Model owner) {
        super(outer);
        setType(139);
        this.owner = owner;
    }

    public Object clone() {

        AskImplements copy = new AskImplements(owner);

        return copyInto(copy);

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

    public ClassScope getOwnerScope() {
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
}
