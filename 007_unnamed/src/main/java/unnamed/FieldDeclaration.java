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

    /** The declaration as written, up to its ';' ("private int favourite"), as AskFieldDeclaration gives a C++ field's. */
    public String getDeclarationString() {
        return tokens.getTextUpTo(59);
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

    /** Java modifier bits of a field, in the order their keywords are written. */
    public static final int[] MODIFIER_BITS = {1, 4, 2, 8, 16, 128, 64};
    /** The keyword token kinds of MODIFIER_BITS (public, protected, private, static, final, transient, volatile). */
    public static final int[] MODIFIER_TOKENS = {106, 108, 107, 105, 118, 125, 119};

    /**
     * Sets the modifiers; a keyword whose bit comes on is written before the keywords that follow
     * it (or the type), one whose bit goes off is taken out with the blank after it. The pure bit
     * 0x8000000 (a link, property 13) puts the field in the pure marks, as the parser reads it back.
     */
    public void setModifiers(int modifiers) {
        if ((modifiers & 0x8000000) != 0 && (getModifiers() & 0x8000000) == 0)
            setCommentedOut(true);
        super.setModifiers(modifiers);
        ParseNode type = tokens.findFirstOfType(17);
        if (type == null)
            return;
        for (int i = 0; i < MODIFIER_BITS.length; i++) {
            ParseNode keyword = tokens.findFirstOfType(MODIFIER_TOKENS[i]);
            if ((modifiers & MODIFIER_BITS[i]) != 0 && keyword == null) {
                ParseNode at = null;
                for (int j = i + 1; j < MODIFIER_TOKENS.length && at == null; j++)
                    at = tokens.findFirstOfType(MODIFIER_TOKENS[j]);
                if (at == null)
                    at = type;
                new KeywordToken(MODIFIER_TOKENS[i]).insertBefore(at);
                new BlankText().insertBefore(at);
                markModified();
            } else if ((modifiers & MODIFIER_BITS[i]) == 0 && keyword != null) {
                if (keyword.next().getTokenType() == 0)
                    keyword.next().unlink();
                keyword.unlink();
                markModified();
            }
        }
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
    public SourceFileSymbol getFile() {
        return getSourceFile();
    }
}
