package unnamed;

/**
 * A field declaration of a parsed Java class: its type, name and an optional initializer, which
 * is the node of kind 18 among its tokens.
 */
public class FieldDeclaration extends DeclarationBase {

    public FieldDeclaration() {
    }

    public FieldDeclaration(LocalScope parent) {
        super(parent);
        setType(5); // a symbol: the variables a declaration statement declares are of this kind
    }

    public FieldDeclaration(Scope parent, int modifiers) {
        super(parent, modifiers);
    }

    public Object clone() {
        return copyTo(new FieldDeclaration());
    }

    public Initializer getInitializer() {
        return (Initializer) tokens.findFirstOfType(18);
    }

    /**
     * Replaces the initializer's text; a field without one gets " = " and the initializer after
     * its name. Null or empty text removes the initializer with its "=" (as ConstNode does).
     */
    public void setInitializer(String expr) {
        FieldInitializer init = (FieldInitializer) getInitializer();
        if (expr == null || expr.length() == 0) {
            ParseNode eq = tokens.findFirstOfType(46);
            if (init == null || eq == null)
                return;
            if (eq.next().getTokenType() == 0)
                eq.next().unlink();
            if (eq.previous().getTokenType() == 0)
                eq.previous().unlink();
            eq.unlink();
            init.unlink();
            markModified();
            return;
        }
        if (init == null) {
            init = new FieldInitializer();
            init.setMemberScope((Tagged) this);
            ParseNode name = getNameToken();
            // each goes right after the name: name, blank, "=", blank, initializer
            init.insertAfter(name);
            new BlankText().insertAfter(name);
            new AskOperatorToken(46).insertAfter(name);
            new BlankText().insertAfter(name);
        }
        init.setText(expr);
    }

    /** The field's type: the type node (kind 17) the parser put among its tokens. */
    public TypeRef getTypeRef() {
        return (TypeRef) tokens.findFirstOfType(17);
    }

    /** Appends a token of the declaration (type, blanks, name, punctuation). */
    public void add(ParseNode token) {
        appendChild(token);
    }

    /** Makes the token the declared name and gives it back, to be added in its place. */
    public ParseNode declareName(IdentToken name) {
        setName(name);
        return name;
    }

    /** The source file the field is declared in. */
    public SourceFile2 getFile() {
        return getSourceFile();
    }
}
