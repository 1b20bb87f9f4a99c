package unnamed;

/**
 * The implements clause of a class in the class editor: the keyword, a blank and the name of the
 * implemented interface; renaming changes that name.
 */
public class ImplementsClause extends AbstractNode implements ClassNamed {
    public Object owner;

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
}
