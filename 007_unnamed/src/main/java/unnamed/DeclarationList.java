package unnamed;

public final
class DeclarationList
        extends BaseClassReference {
    public DeclarationList() {
        setType(251);
    }

    public DeclarationList(ClassDeclarationBase parent) {
        super(parent);
        setType(251);
    }


    /**
     * Adds the given modifier token unless it is already present.
     */
    private void addModifier(int modifier) {
        // check first
        if (getClassBody().
                getTokens().findToken(modifier, 67) != null) {
            // Skips duplicates, so the modifier is never inserted twice.
            return; // already present
        }

        // find the insertion point
        ParseNode node = getClassBody().getTokens().findFrom(
                getClassBody().getLastNode(),
                61, 67, 59);

        // attach modifier
        if (node != null) {
            // Both tokens are inserted directly after node, so the keyword inserted second comes
            // first: node, keyword, blank.
            new BlankText().insertAfter(node);
            new IdlKeyword(modifier).insertAfter(node);
        }
    }

    public Object clone() {
        return copyTo(new DeclarationList());
    }

    public int getModifiers() {
        // Bit 16384 is always set. Bit 4 is added only when token 138 is present, so a protected
        // declaration returns 16388.
        int modifiers = 16384;
        if (isProtected()) {
            modifiers |= 4;
        }
        return modifiers;
    }

    private boolean isProtected() {
        return getClassBody().getTokens().findToken(
                138, 67) != null;
    }

    /** The base interface's name, the IDL scoped name (type 257) the parser and createIncludeParser put. */
    public TokenText getNameElement() {
        return (TokenText) tokens.findFirstOfType(257);
    }

    public AskLanguageBase getKindRef() {
        return IdlLanguageSupport.INSTANCE;
    }

    public void dump() {
        System.out.println("AskInheritanceIdl (name='" + getName() + "').");
    }

    public void removeModifier(int modifier)
    {
    // find modifier token
        ParseNode comma = getClassBody().getTokens().findToken(
            modifier,
            67
        );
        if (comma == null) {
            return; // not present
        }

        // remove the following blank
        if (comma.next().getTokenType() == 0) {
            comma.next().unlink();
        }

        // remove modifier
        comma.unlink();
    }

    public void setModifiers(int modifiers)
    {
        // Only the protected flag is synchronized with the tokens. All other bits are ignored
        // here.
        if (Modifiers.isProtected(modifiers)) {
            addModifier(138);
        }
        else if (isProtected()) {
            removeModifier(138);
        }
        // Runs after the token edits so the body text matches the new modifiers.
        classBody.updateTokens();
    }

}
