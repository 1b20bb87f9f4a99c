package unnamed;

import java.util.Enumeration;

/**
 * A scope declared inside another one: a class, method or block declaration of a parsed source.
 * It knows its enclosing declaration (parentScope), its name node (identifier), where its
 * statement starts and the modifier bits read for it.
 */
public class LocalScope extends Scope {
    /** Enclosing declaration, null at file level. */
    public LocalScope parentScope;
    /** Name node of the declaration. */
    public TokenText identifier;
    /** Offset of the declaration in the source text. */
    public int offset;
    /** Offset where the declaration's statement starts, before modifiers and comments. */
    public int statementStart;
    /** Modifier bits as read from the source, before they are applied to the modifiers. */
    public int modifierBits;
    /** The symbol the declaration defines (its file and qualified name). */
    public SourceSymbol symbol;

    public LocalScope() {
    }

    public LocalScope(AskScopeReference outer, int offset) {
        super();
        this.outerScope = outer;
        this.position = offset;
        this.offset = offset;
        if (outer instanceof LocalScope)
            parentScope = (LocalScope) outer;
    }

    /**
     * The declaration a parser builds from its symbol (the scope that gathered a declaration's
     * modifiers, name and first tokens): it takes the symbol's outer scope, offset, modifiers,
     * name and tokens, and takes its place in the tree.
     */
    public LocalScope(LocalScope symbol) {
        this(symbol.outerScope, symbol.offset);
        statementStart = symbol.statementStart;
        modifiers = symbol.modifiers;
        nameToken = symbol.nameToken;
        identifier = symbol.identifier;
        tokens.setContents(symbol.tokens);
    }

    /** A copy's identifier is its copied name node, as the original's is its own. */
    public Object copyInto(AskScopeReference copy) {
        super.copyInto(copy);
        if (copy instanceof LocalScope && identifier != null && copy.nameToken instanceof TokenText)
            ((LocalScope) copy).identifier = (TokenText) copy.nameToken;
        return copy;
    }

    /** A declaration put under a scope (a list's setScopeAll) takes it as its outer scope. */
    public void setOuterScope(Scope outer) {
        setOuterScope((AskScopeReference) outer);
    }

    public void setOuterScope(AskScopeReference outer) {
        super.setOuterScope(outer);
        parentScope = outer instanceof LocalScope ? (LocalScope) outer : null;
    }

    public String getName() {
        if (identifier != null)
            return identifier.getText();
        return super.getName();
    }

    public void setName(TokenText name) {
        identifier = name;
        nameToken = (ParseNode) name;
    }

    /** A name node with a text (an identifier) is the declaration's identifier too. */
    public void setName(AskName name) {
        super.setName(name);
        if (name instanceof TokenText)
            identifier = (TokenText) name;
    }

    /** An identifier token is a TokenText and an AskName alike; it names the scope as any name node does. */
    public void setName(IdentToken name) {
        setName((TokenText) name);
    }

    /** The name of the type this scope declares. */
    public String getTypeName() {
        return getName();
    }

    public String getText() {
        return toString();
    }

    /** The parsers' modifier bits (static, virtual, constructor ...), as getFlags reads them. */
    public void setFlags(int flags) {
        addModifiers(flags);
    }

    public boolean isClosed() {
        return (flags & FLAG_CLOSED) != 0;
    }

    /**
     * Moves the statement start by start chars; the offset of the declaration follows it.
     */
    public void applyStatementStart(int start) {
        statementStart += start;
        offset = statementStart;
        position = statementStart;
    }

    /**
     * Applies the given modifier bits again on top of the current ones and keeps them as read.
     */
    public void reapplyModifiers(int bits) {
        modifierBits |= bits;
        addModifiers(bits);
    }

    /** The declared class changed: marks it and its outer scopes as changed. */
    public void refreshClass() {
        notifyChanged();
    }

    /**
     * Makes this scope the outer scope of every scope declared directly in it.
     */
    public void updateMembers() {
        for (Enumeration e = getChildScopes(); e.hasMoreElements();) {
            Object child = e.nextElement();
            if (child instanceof AskScopeReference)
                ((AskScopeReference) child).setOuterScope(this);
        }
    }

    /** Registers the scopes declared in this one and marks the change. */
    public void registerSymbols() {
        updateMembers();
        afterAdd();
    }

    /** Called once the scope is linked into its parent's nodes. */
    public void attach() {
        afterAdd();
    }
    public SourceSymbol getSymbol() {
        return symbol;
    }

    public void setSymbol(SourceSymbol symbol) {
        this.symbol = symbol;
    }

    /**
     * The declaration as parse error messages name the last one recognized: " 'name'" and, when
     * known, " at offset n".
     */
    public String getDeclarationString() {
        StringBuffer text = new StringBuffer(" '").append(getName()).append('\'');
        if (offset >= 0) {
            text.append(" at offset ").append(offset);
        }
        return text.toString();
    }

    /** The symbol's modifier bits, as the parsers test them with Modifiers (isOneway, isAbstract ...). */
    public int getFlags() {
        return getModifiers();
    }

    /** Gives the scope the flags of the parser's current declaration mode (as symbols get them). */
    public void setDeclMode(int mode) {
        setFlags(mode);
    }
}
