package unnamed;

/**
 * Declaration that can be part of a chain of declarations sharing one head.
 * Breaking the chain turns every element into a separate declaration.
 */
public
class ClassNameModel
        extends ConstNode
        implements CodeElement {
    // head element of the chain
    public ClassNameModel head;
    // position in the chain, default none(0)
    public byte mode;

    /**
     * Position of an element within a chain. MODE_NONE means the element is standalone.
     */
    public static final byte MODE_NONE = 0;
    public static final byte MODE_FIRST = 1;
    public static final byte MODE_MIDDLE = 2;
    public static final byte MODE_LAST = 3;

    public ClassNameModel() {
    }

    public ClassNameModel(Scope scope, int id, ClassNameModel head, byte mode) {
        super(scope, id);
        link(head, mode);
    }

    public ClassNameModel(LocalScope node, ClassNameModel head, byte mode) {
        super(node);
        link(head, mode);
    }

    /**
     * The clone is a plain, unchained ConstNode. expandInto gives it standalone tokens.
     */
    public Object clone() {
        ConstNode m = new ConstNode();
        return expandInto(m);
    }


    /**
     * Breaks the chain to separate entities, then removes the modifier.
     */
    public void removeModifier(int selection) {
        // Unchains first so the modifier change affects only this element's own tokens.
        unchain();
        super.removeModifier(selection);
    }

    public Object expandInto(ConstNode type) {
        super.copyInto(type);
        // An element that is not chained needs no token rewriting.
        if (mode == MODE_NONE) {
            return type; // nothing to do
        }

        boolean array = head.hasArrayDims();

        String leading = head.getLeadingText();
        String modifiers = getModifierText();
        String trailing = getTrailingText();

        // clean tokens
        if (mode != MODE_FIRST) {
            while (type.getTokens().getFirst().getTokenType() < 4) {
                type.getTokens().getFirst().unlink(); // clear old decoration text
            }
            type.prependChild(new BlankText());
            type.prependChild(new IdlKeyword(132));
            if (array) {
                type.prependChild(new BlankText());
                type.prependChild(new IdlKeyword(102));
            }
            // Resetting to 0 and then setting the saved flags rewrites the modifier tokens into
            // the new text.
            int flags = type.getModifiers();
            type.resetModifiers(0);
            type.setModifiers(flags); // restore flags
        }
        // A non-last element ends in token 58. It is replaced with 59 so the copy is terminated on
        // its own.
        if (mode != MODE_LAST) {
            // find the trailing token
            ParseNode point = type.getTokens().findLastOfType(58);
            // replace it
            new AskOperatorToken(59).insertAfter(point);
            // remove previous
            point.unlink();
        }

        // rebuild the type text
        type.getTypeRef().setTypeText(leading + modifiers + trailing);

        return type;
    }

    /**
     * Builds the text of a standalone declaration: the head's leading tokens, this element's own
     * modifiers, then its text from the last node to the terminator.
     */
    public String getDeclarationString() {
        String leadingModifiers = head.tokens.getTextRange(
                head.tokens.getFirst(), head.getEnd());

        String trailingModifiers;
        if (this == head) {
            trailingModifiers = tokens.getTextRange(head.getEnd(), (ParseNode) getLastNode());
        }
        else {
            trailingModifiers = tokens.getTextRange(tokens.getFirst(), (ParseNode) getLastNode());
        }

        tokens.findFirstOfType(46);
        // The end falls back from token 59 to token 58, then to the end of the list.
        ParseNode end = tokens.findFirstOfType(59);
        if (end == null) {
            end = tokens.findFirstOfType(58);
            if (end == null) {
                end = tokens.getEnd();
            }
        }

        String whole = tokens.getTextRange((ParseNode) getLastNode(), end);
        // The trailing part is left out when it is empty, so no double space appears.
        if (trailingModifiers.length() > 0) {
            return leadingModifiers + ' ' + trailingModifiers + ' ' + whole;
        }
        else {
            return leadingModifiers + ' ' + whole;
        }
    }

    /**
     * Returns the chain element in last position, or this node if none is found.
     */
    public ParseNode getChainTail() {
        if (mode == MODE_NONE) {
            return this;
        }
        ParseNode p;
        // Walks forward to the element marked MODE_LAST. Reaching a type 4 token ends the search
        // and returns this.
        for (p = this; !(p instanceof ClassNameModel) || ((ClassNameModel) p).getMode() != MODE_LAST; p = p.next()) {
            if (p.getTokenType() == 4) {
                return this;
            }
        }
        return p;
    }

    public ParseNode getEnd() {
        return (ParseNode) getLastNode();
    }

    /**
     * Returns the declaration tokens before the last node, separated by spaces.
     */
    public String getLeadingText() {
        StringBuffer buf = new StringBuffer(20);
        ParseNode end = (ParseNode) getLastNode();
        // Stops at the last node or at a type 4 token. For example, declaration tokens a and b
        // yield "a b", with the trailing space trimmed.
        for (ParseNode cur = tokens.getFirst(); (cur != end) && cur.getTokenType() != 4; cur = cur.next()) {
            if (IdlParser.isDeclToken(cur.getTokenType())) {
                buf.append(cur.toString()).append(' ');
            }
        }
        int len = buf.length();
        if (len > 0 && buf.charAt(len - 1) == ' ') {
            buf.setLength(len - 1);
        }
        return buf.toString();
    }

    public byte getMode() {
        return mode;
    }

    /**
     * Returns the declaration tokens of this element before its last node,
     * starting after the head's end for the head itself.
     */
    public String getModifierText() {
        StringBuffer buf = new StringBuffer(20);
        ParseNode end = (ParseNode) getLastNode();
        // For the head, scanning starts at its end, so the shared leading part is not repeated.
        ParseNode cur = this == head ? getEnd() : tokens.getFirst();
        for (; (cur != end) && (cur.getTokenType() != 4); cur = cur.next()) {
            if (IdlParser.isDeclToken(cur.getTokenType())) {
                buf.append(cur.toString()).append(' ');
            }
        }
        int len = buf.length();
        if (len > 0 && buf.charAt(len - 1) == ' ') {
            buf.setLength(len - 1);
        }
        return buf.toString();
    }

    public String getSignatureKey() {
        if (super.signatureKey != null) {
            return super.signatureKey;
        }

        StringBuffer buf = new StringBuffer(40);
        QualifiedName name = (QualifiedName) getLastNode();

        buf.append('#');
        // Unlike ConstNode, this always includes the local scope name, so getLocalScope must not
        // return null here.
        buf.append(getLocalScope().getName());
        buf.append('.');

        // qualified name
        if (name != null) {
            name.appendTo(buf);
        }

        buf.append('#');
        super.signatureKey = new String(buf);

        return super.signatureKey;
    }

    /**
     * Returns the head of the chain. Returns 'this' if not chained.
     */
    public ParseNode getHead() {
        if (mode == MODE_NONE) {
            return this;
        }
        return head;
    }

    /**
     * Returns the declaration tokens following the last node, up to a
     * terminating token.
     */
    public String getTrailingText() {
        StringBuffer buf = new StringBuffer(20);
        ParseNode end = (ParseNode) getLastNode();
        ParseNode cur = null;
        // Without a last node the result is the empty string.
        if (end != null) {
            int nest = 0; // nesting level
            for (cur = end.next(); ;) {
                int af = cur.getTokenType(); // type
                // Stops at token 59, 58 or 4, or at 63 when nest is not positive. Tokens are
                // appended with no separator.
                if (af == 59 || af == 58 || af == 4 || (nest <= 0 && af == 63)) {
                    break;
                }

                if (IdlParser.isDeclToken(af)) {
                    buf.append(cur.toString());
                }
                cur = cur.next();
            }
        }
        int len = buf.length();
        if (len > 0 && buf.charAt(len - 1) == ' ') {
            buf.setLength(len - 1);
        }
        return buf.toString();
    }

    public TypeRef getTypeRef() {
        if (mode == MODE_NONE) {
            return super.getTypeRef();
        }
        // A chained element's type is resolved through the head.
        return new SubTypeAccessor(this, head);
    }

    public void link(ClassNameModel head, byte mode) {
        this.mode = mode;
        // A null head makes the element its own head. Modifier bits are copied from the head, so
        // the whole chain starts with the same modifiers.
        this.head = head == null ? this : head;
        this.modifierBits = this.head.modifierBits;
    }

    /**
     * Returns true if a token of type 102 precedes the last node.
     */
    public boolean hasArrayDims() {
        ParseNode end = (ParseNode) getLastNode();

        ParseNode cur;
        for (cur = tokens.getFirst(); (cur != end) && cur.getTokenType() != 4; cur = cur.next()) {
            if (cur.getTokenType() == 102) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unchains first, so the other elements keep their declarations as separate entities.
     */
    public void remove() {
        unchain();
        super.remove();
    }

    public void applyModifier(int mode) {
        unchain();
        super.applyModifier(mode);
    }

    /**
     * Breaks the chain to separate entities, then sets the modifiers.
     */
    public void setModifiers(int mode) {
        unchain();
        super.setModifiers(mode);
    }

    /** The token list holding the type the chain shares: the head's. */
    public ParseNodeList getTypeTokens() {
        return ((ClassNameModel) getHead()).tokens;
    }

    /** The text of this element's own declared name (its last node), "" when it has none. */
    public String getNameText() {
        ParseNode name = (ParseNode) getLastNode();
        return name == null ? "" : name.toString();
    }

    /** Breaks the chain before the shared type is edited, so the edit stays with this element. */
    public void prepareEdit() {
        unchain();
    }

    /**
     * Sets the chain position directly.
     */
    public void setMode(byte mod) {
        this.mode = mod;
    }

    /**
     * Breaks the chain into separate elements, if this element is chained.
     * Returns 'true' if unlinking was done. All separate elements are
     * updated, therefore no update is necessary after calling this method.
     */
    public boolean unchain() {
        // fast-track
        if (mode == MODE_NONE) {
            return false;
        }

        // get leading for all instances
        String leading = head.getLeadingText();
        boolean array = head.hasArrayDims();
        ClassNameModel it = head;
        ObjectStack locals = new ObjectStack(10);
        chain:
        for (; ; ) {
            // reset model mode
            byte m = it.mode; // remember
            // Both texts are read before this element's tokens are rewritten below.
            String text = it.getModifierText();
            String before = it.getTrailingText();
            // The mode is cleared first, so the getType call below returns the element's own type,
            // not the head-backed accessor.
            it.setMode(MODE_NONE);

            if (m != MODE_FIRST) {
                // clean old mods
                while (it.getTokens().getFirst().getTokenType() < 4) {
                    it.getTokens().getFirst().unlink(); // clear old decoration text
                }
                it.prependChild(new BlankText());
                it.prependChild(new IdlKeyword(132));
                if (array) {
                    it.prependChild(new BlankText());
                    it.prependChild(new IdlKeyword(102));
                }
                // remember the node to restore its modifiers after all
                // elements are processed
                locals.push(it);
            }

            if (m != MODE_LAST) {
                // find the trailing token
                ParseNode point = it.getTokens().findLastOfType(58);
                // replace it
                new AskOperatorToken(59).insertAfter(point);
                // remove previous
                point.unlink();
            }

            // rebuild the type text
            it.getTypeRef().setTypeText(leading + text + before);
            // normalize surrounding tokens
            while (it.previous().getTokenType() == 0) {
                it.previous().unlink();
            }
            if (it.previous().getTokenType() != 1) {
                new EmptyNode().insertBefore((ParseNode) it);
            }
            new LanguageSetting().insertBefore((ParseNode) it);
            if (it.next().getTokenType() != 1) {
                new EmptyNode().insertAfter((ParseNode) it);
            }

            // next/end
            if (m == MODE_LAST) {
                break;
            }

            // Scans forward for the next chain element. A type 4 token ends the chain early.
            ParseNode cur = it.next();
            while (true) {
                if (cur instanceof ClassNameModel) {
                    // next element
                    it = (ClassNameModel) cur;
                    continue chain;
                }
                else if (cur.getTokenType() == 4) {
                    // end
                    break;
                }
                else {
                    cur = cur.next();
                }
            }
            break;
        }
        // iterate in original order
        for (int i = 0; i < locals.getCount(); i++) {
            LocalScope loc = (ClassNameModel) locals.getElement(i);
            int oldType = loc.modifierBits;
            loc.modifierBits = 0; // reset
            loc.reapplyModifiers(oldType);
        }

        return true; // was unchained
    }

    /**
     * Breaks the chain before resetting the modifiers.
     */
    public void resetModifiers(int modifier) {
        unchain();
        super.resetModifiers(modifier);
    }
}
