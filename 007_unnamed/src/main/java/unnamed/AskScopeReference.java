package unnamed;

/**
 * A scope of the source tree: a container node that knows its outer scope, its name token and its
 * modifiers. Statements, declarations and blocks of the parsed file are built on it.
 */
public class AskScopeReference extends AskTokenList {
    public AskScopeReference outerScope;
    public ParseNode nameToken;
    public int modifiers;
    /** Offset in the source where the scope starts. */
    public int position;
    /** Set by notifyChanged or touch until the next finish. */
    public boolean changed;

    public AskScopeReference() {
    }

    public AskScopeReference(AskScopeReference outer) {
        outerScope = outer;
    }

    public AskScopeReference(AskScopeReference outer, int position) {
        outerScope = outer;
        this.position = position;
    }

    public Object copyInto(AskScopeReference copy) {
        copy.type = type;
        copy.flags = flags;
        copy.modifiers = modifiers;
        copy.position = position;
        copy.outerScope = outerScope;
        copy.tokens = (ParseNodeList)tokens.clone();
        copy.nameToken = nameToken == null ? null : copy.tokens.correspondingNode(tokens, nameToken);
        return copy;
    }

    public Object clone() {
        return copyInto(new AskScopeReference());
    }

    public AskScopeReference getOuterScope() {
        return outerScope;
    }

    public void setOuterScope(AskScopeReference outer) {
        outerScope = outer;
    }

    /** A scope given by its owner (ParseNodeList.setScopeAll, the parsers) is this scope's outer scope; its tokens keep theirs. */
    public void setOuterScope(Scope outer) {
        setOuterScope((AskScopeReference) outer);
    }

    public AskScopeReference getEnclosingScope() {
        return outerScope;
    }

    public AskScopeReference getParentScope() {
        return outerScope;
    }

    public AskScopeReference getParentContainer() {
        return outerScope;
    }

    /**
     * The language of the file this scope belongs to; the file scope answers it for all inner
     * scopes.
     */
    public String getLanguage() {
        return outerScope == null ? null : outerScope.getLanguage();
    }

    public String getLanguageName() {
        return getLanguage();
    }

    public ParseNodeList getTokenList() {
        return tokens;
    }

    public void appendToken(ParseNode token) {
        tokens.addLast(token);
    }

    public ParseNode getNameToken() {
        return nameToken;
    }

    /** The node new members and comments are placed against: the name token. */
    public ParseNode getAnchorNode() {
        return nameToken;
    }

    public String getName() {
        return nameToken == null ? null : nameToken.toString();
    }

    public void setName(AskName name) {
        nameToken = (ParseNode)name;
    }

    /** Makes the given node (already among the tokens) the name. */
    public void setNameToken(ParseNode token) {
        nameToken = token;
    }

    /** Appends the name node and makes it the name (a name token or a qualified name). */
    public void addName(ParseNode name) {
        appendToken(name);
        nameToken = name;
    }

    /**
     * Returns a node for the name: the name itself when it is a node already, else a new name
     * token with its text.
     */
    public ParseNode createName(AskName name) {
        if (name instanceof ParseNode)
            return (ParseNode)name;
        return new AskNameToken(name.getName());
    }

    public int getModifiers() {
        return modifiers;
    }

    public void setModifiers(int modifiers) {
        this.modifiers = modifiers;
    }

    public void addModifiers(int modifiers) {
        this.modifiers |= modifiers;
    }

    /**
     * Replaces the public/private/protected bits of the modifiers.
     */
    public void setVisibility(int visibility) {
        modifiers = (modifiers & ~7) | (visibility & 7);
    }

    public void addFlags(int flags) {
        this.flags |= flags;
    }

    public void setKind(int kind) {
        setType(kind);
    }

    /**
     * Marks this scope and every outer one as changed.
     */
    public void notifyChanged() {
        for (AskScopeReference s = this; s != null; s = s.outerScope)
            s.changed = true;
    }

    public void touch() {
        notifyChanged();
    }

    public void afterAdd() {
        notifyChanged();
    }

    /** A copy starts with fresh derived state. */
    public void afterCopy() {
        normalize();
    }

    /** Whether the scope was changed since it was parsed. */
    public boolean isModified() {
        return changed;
    }

    /** Called when the parser has read the whole scope. */
    public void finish() {
        update();
        changed = false;
    }
}
