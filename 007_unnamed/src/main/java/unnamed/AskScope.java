package unnamed;

/**
 * Scope built from a declaration written inside a comment.
 */

public class AskScope extends DeclarationBase {

    public AskScope() {
    }

    public AskScope(Scope owner, int position) {
        super(owner, position);
    }

    /** The declaration built from the parser's symbol (see LocalScope(LocalScope)). */
    public AskScope(LocalScope symbol) {
        super(symbol);
    }

    /** A scope declared inside the given one. */
    public AskScope(AskScopeReference outer) {
        outerScope = outer;
    }

    public Object clone() {
        return copyInto(new AskScope());
    }

    /** The source file the scope is in, or null. */
    public AbstractSourceFile getFile() {
        SourceFileSymbol file = getSourceFile();
        return file instanceof AbstractSourceFile ? (AbstractSourceFile) file : null;
    }

    /** The symbol manager of the scope's file, or null. */
    public SymbolManager getSymbolManager() {
        AbstractSourceFile file = getFile();
        return file == null ? null : file.getSymbolManager();
    }

    /** Takes a member out of the scope: its node, with its doc comment, leaves the scope's tokens. */
    public void removeSymbol(SourceSymbol symbol) {
        ParseNode node = (ParseNode) symbol;
        if (node instanceof MemberSymbol)
            ((MemberSymbol) node).removeDocComment();
        if (node.getNext() != null || node.getPrevious() != null)
            node.detach();
        notifyChanged();
    }

    /**
     * The node a new member is placed against: the anchor member itself, else the first (before)
     * or last (after) node of the scope's body; null for an empty body.
     */
    public ParseNode findAnchor(Flaggable anchor, boolean before) {
        if (anchor instanceof ParseNode && anchor != this)
            return (ParseNode) anchor;
        if (tokens.isEmpty())
            return null;
        return before ? tokens.getFirst() : tokens.getLast();
    }

}
