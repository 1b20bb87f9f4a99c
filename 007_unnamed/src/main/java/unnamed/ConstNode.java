package unnamed;

public class ConstNode
        extends ProgramField
        implements SourceBuffer {
    /** The signature key built by getSignatureKey, or null until it is asked for. */
    public String signatureKey;

    public ConstNode() {
    }

    public ConstNode(Scope scope, int which) {
        super(scope, which);
    }

    public ConstNode(LocalScope scope) {
        super(scope);
    }

    public void insertModifier(int modifier) {
        // Checked before the token list is edited.
        ParseNodeList.checkAround((AbstractNode) this, (Object) this);

        // add modifier and space tokens
        getTokenList().addFirst((ParseNode) new BlankText());
        // Both tokens are added at the front, so the keyword ends up first and is followed by the
        // blank.
        getTokenList().addFirst((ParseNode) new IdlKeyword(modifier));
    }

    public Object clone() {
        return copyInto(new ConstNode());
    }

    /** Puts the node first in the tokens of the declaration. */
    public void prependChild(ParseNode node) {
        getTokens().addFirst(node);
    }

    public FunctionNode createType(SourceFileSymbol where) {
        return null;
    }

    /**
     * Returns the field initializer, or null if none.
     */
    public Initializer getInitializer() {
        // Only non-local declarations can have an initializer. A local declaration always yields
        // null.
        if (!isLocal()) {
            FieldInitializer fi = (FieldInitializer) tokens.findFirstOfType(18);
            if (fi != null) {
                return fi;
            }
            return null; //no initializer
        }
        if (!Modifiers.isModifiable(getModifiers())) {
            return null;
        }
        return null;
    }

    /**
     * Returns the type name of the enclosing scope, or "$$$" if there is none.
     */
    public String getTypeName() {
        LocalScope c = getLocalScope();
        if (c == null) {
            return "$$$";
        }
        return c.getTypeName();
    }

    /** The declaration as written, up to its ';' ("attribute long id"). */
    public String getDeclarationString() {
        return tokens.getTextUpTo(59);
    }

    /** The constant is shown under its name. */
    public String getDisplayName() {
        return getName();
    }

    /**
     * Returns the signature key, building and caching it on first use.
     */
    public String getSignatureKey() {
        // Built once and cached in signatureKey. Format is "#scope.name#" for a local declaration
        // and "#name#" otherwise. A null last node gives "##" or "#scope.#".
        if (this.signatureKey != null) {
            return this.signatureKey;
        }

        StringBuffer buf = new StringBuffer(40);
        QualifiedName name = (QualifiedName) getLastNode();

        buf.append('#');
        if (isLocal()) {
            buf.append(getLocalScope().getName());
            buf.append('.');
        }

        // qualified name
        if (name != null) {
            name.appendTo(buf);
        }

        buf.append('#');
        this.signatureKey = new String(buf);

        return this.signatureKey;
    }

    /** A declaration is local when it is declared inside another declaration (a class or interface). */
    public boolean isLocal() {
        return parentScope != null;
    }

    /** The declaration this one is declared in, or null at file level. */
    public LocalScope getLocalScope() {
        return parentScope;
    }

    /** The declarator name, the node the tokens of the declaration end at. */
    public TokenText getLastNode() {
        return (TokenText) getNameToken();
    }

    /** The size of the declaration: the length of its text. */
    public long getSize() {
        return getLength();
    }

    public SourceFileSymbol getDeclaration() {
        return getSourceFile();
    }

    /** The source file the declaration is in: the nearest enclosing scope that is a file. */
    public AbstractSourceFile getContext() {
        for (AskScopeReference scope = this; scope != null; scope = scope.getOuterScope()) {
            if (scope instanceof AbstractSourceFile) {
                return (AbstractSourceFile) scope;
            }
        }
        return null;
    }

    public void setName(String name) {
        getLastNode().setText(name);
        signatureKey = null;
        updateTokens();
    }

    /** Brings the declaration up to date after its tokens were edited and tells its scopes. */
    public void updateTokens() {
        update();
        notifyChanged();
    }

    public TypeRef getTypeRef() {
        return new TypeDeclarationAccessor(this);
    }

    public void deleteModifier(int id) {
        // find the modifier token
        ParseNode mod = getTokenList().findFirstOfThree(id, 59, 6);
        if (mod == null) {
            return;
        }
        // Checked before any token is unlinked.
        ParseNodeList.checkAnyFlag(mod, mod.next(), this);

        // remove the following blank
        if (mod.next().getTokenType() == 0) {
            mod.next().unlink();
        }

        // remove modifier
        mod.unlink();
    }

    public void setInitializer(String text) {
        // Initializers of local declarations are never changed, and updateTokens is not called.
        if (isLocal()) {
            if (!Modifiers.isModifiable(getModifiers())) {
                return;
            }
            return;
        }
        else {
            // field/global variable
            tokens.checkNoFlags((Object) this);

            FieldInitializer fi = (FieldInitializer) tokens.findFirstOfType(18);
            if (fi == null) {
                // Null and empty text both mean no initializer. With none present, nothing changes
                // and no update is sent.
                if (text == null || text.length() == 0) // already none
                {
                    return;
                }

                // separator token
                ParseNode dot = new AskOperatorToken(46);

                // add initializer tail
                fi = new FieldInitializer();
                fi.setMemberScope((Tagged) this);
                ParseNode cur = (ParseNode) getLastNode();
                ParseNodeList.checkRange(cur, cur.next(), (Object) this);

                // Each insert below goes directly after cur. The final order is cur, blank,
                // separator 46, blank, initializer.
                fi.insertAfter(cur);

                // attach separator before the initializer
                new BlankText().insertAfter(cur);
                dot.insertAfter(cur);
                new BlankText().insertAfter(cur);

                // fill initializer text
                fi.setText(text);
            }
            else {
                // Null or empty text removes the separator, the blanks on both sides of it, and
                // the initializer.
                if (text == null || text.length() == 0) {
                    // remove initializer
                    ParseNode cur =
                            tokens.findFirstOfType(46);
                    ParseNodeList.checkAnyFlag(cur, getTokens().getLast(), this);
                    // Without a separator token the method returns before any token is removed.
                    if (cur == null) {
                        return;
                    }

                    // remove blanks around the separator
                    if (cur.next().getTokenType() == 0) {
                        cur.next().unlink();
                    }
                    if (cur.previous().getTokenType() == 0) {
                        cur.previous().unlink();
                    }

                    // remove the separator
                    cur.unlink();

                    // finally, remove initializer value
                    fi.unlink();
                }
                else {
                    // replace initializer
                    fi.setText(text);
                }
            }
        }


        // notify about the change in initializer
        updateTokens();
    }

    /** Sets the modifier and writes its keyword token; a modifier already set is left alone. */
    public void applyModifier(int modifier) {
        if ((getModifiers() & modifier) != 0) {
            return;
        }
        super.setModifiers(getModifiers() | modifier);
        updateAdd(modifier);
        updateTokens();
    }

    /** Clears the modifier and removes its keyword token. */
    public void removeModifier(int modifier) {
        if ((getModifiers() & modifier) == 0) {
            return;
        }
        super.setModifiers(getModifiers() & ~modifier);
        updateRemove(modifier);
        updateTokens();
    }

    /**
     * Sets the modifiers: the keyword tokens of the modifiers that have one (defaultModifiers) are
     * added or removed to match; the pure bit 0x8000000 (a link, property 13) puts the declaration
     * in the pure marks, as FieldDeclaration and MemberFunction do.
     */
    public void setModifiers(int modifiers) {
        if ((modifiers & 0x8000000) != 0 && (getModifiers() & 0x8000000) == 0)
            setCommentedOut(true);
        for (int i = 0; i < defaultModifiers.length; i++) {
            if ((modifiers & defaultModifiers[i]) != 0) {
                applyModifier(defaultModifiers[i]);
            } else {
                removeModifier(defaultModifiers[i]);
            }
        }
        super.setModifiers(modifiers);
    }

    /** Sets the modifier bits alone; the tokens are not touched. */
    public void resetModifiers(int modifiers) {
        super.setModifiers(modifiers);
    }

    /**
     * Adds the specified modifier.
     *
     * @param modifier modifier flags.
     */
    public void updateAdd(int modifier) {
        // Only flag 262144 is mapped, to token 130. Other flags are ignored.
        switch (modifier) {
            case 262144:
                insertModifier(130);
                break;
        }
    }

    /**
     * Removes the specified modifier.
     *
     * @param modifier modifier flags.
     */
    public void updateRemove(int modifier) {
        switch (modifier) {
            case 262144:
                deleteModifier(130);
                break;
        }
    }

    /**
     * Flags that updateAdd and updateRemove can map to tokens.
     */
    public static int[] defaultModifiers = {
            262144,
    };
}
