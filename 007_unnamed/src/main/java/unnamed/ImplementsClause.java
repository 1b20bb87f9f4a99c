package unnamed;

/**
 * The implements clause of a class in the class editor: the keyword, a blank and the name of the
 * implemented interface; renaming changes that name.
 */
public class ImplementsClause extends AbstractNode implements ClassNamed, ClassMember {
    public Object owner;
    /** The model wrapper made for this entry. */
    public Object wrapper;
    /** The user data kept with the entry (Mapper). */
    public Object userData;
    /** The modifier bits of the entry. */
    public int modifiers;

    public ImplementsClause(Object owner) {
        super(142);
        this.owner = owner;
    }

    public void append(ParseNode node) {
        appendChild(node);
    }

    /** The name token of the clause (the last identifier in it), or null. */
    public IdentToken getNameToken2() {
        IdentToken name = null;
        for (ParseNode p = tokens.getFirst(); p != tokens.sentinel; p = p.next)
            if (p instanceof IdentToken)
                name = (IdentToken) p;
        return name;
    }

    public String getName() {
        IdentToken name = getNameToken2();
        return name != null ? name.getText() : null;
    }

    public void setName(String name) {
        IdentToken token = getNameToken2();
        if (token != null)
            token.setText(name);
        else
            append(new IdentToken(name));
    }

    public String getClassName() {
        return getName();
    }

    public void setClassName(String className) {
        setName(className);
    }

    // ClassMember

    /** The class that owns the clause. */
    public ClassSymbol getClassSymbol() {
        return (ClassSymbol) owner;
    }

    public int getModifiers() {
        return modifiers;
    }

    public void setModifiers(int modifiers) {
        this.modifiers = modifiers;
    }

    public Object getWrapper() {
        return wrapper;
    }

    public void setSciObject(Object wrapper) {
        this.wrapper = wrapper;
    }

    /** Whether the clause was taken out of its class: it is no longer linked into a token list. */
    public boolean isRemoved() {
        return next == null;
    }

    public boolean isEnabled() {
        return !isReadOnly();
    }

    /** The clause is part of its class's text: it counts as changed when the class does. */
    public boolean isModified() {
        return ((Flaggable) owner).isModified();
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
