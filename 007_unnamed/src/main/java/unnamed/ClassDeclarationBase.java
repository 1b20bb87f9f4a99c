package unnamed;

/**
 * Declaration of a class in a parsed source (Java, IDL, COBOL class editors build on it).
 */
public class ClassDeclarationBase extends AskScope {
    public String fqName;

    public ClassDeclarationBase() {
    }

    public ClassDeclarationBase(Scope scope, int nodeType) {
        super(scope, nodeType);
    }

    /** The class declaration built from the parser's symbol (see LocalScope(LocalScope)). */
    public ClassDeclarationBase(LocalScope scope) {
        super(scope);
    }

    /** A copy of source with its own copy of the tokens. */
    public ClassDeclarationBase(ClassDeclarationBase source) {
        source.copyInto(this);
        fqName = source.fqName;
    }

    public ParseNode getLastNode() {
        return tokens.getLast();
    }

    public void markChanged() {
        notifyChanged();
    }

    public void updateTokens() {
        update();
    }

    // ---- what the class editors (ClassEditor, ClassDeclaration, VbClassDeclaration, CodeBuilder)
    // ask of their class

    /** The source file the class is in. */
    public AbstractSourceFile getFile() {
        SourceFileSymbol file = getSourceFile();
        return file instanceof AbstractSourceFile ? (AbstractSourceFile) file : null;
    }

    /** The scope types of new members are resolved in: the file. */
    public AbstractSourceFile getTypeScope() {
        return getFile();
    }

    /** The node the class starts at: its name (anchor) node. */
    public ParseNode getRootNode() {
        return getAnchorNode();
    }

    /** The scope the class is declared in. */
    public Scope getScope() {
        return getParentContainer();
    }

    /** The node before the class, where something put before it goes. */
    public ParseNode getBeforePosition() {
        return getPrevious();
    }

    /** Hooks around a change of the class's parent; derived state is worked out again. */
    public void beforeUpdateParent(Object parent) {
    }

    public void afterUpdateParent(Object parent) {
        invalidate();
    }

    /**
     * The node a new member is placed against: the anchor member itself when it is a node of the
     * class, else the first (before) or last (after) node of the class body.
     */
    public ParseNode findSymbolNode(Flaggable anchor, boolean before) {
        if (anchor instanceof ParseNode && anchor != this)
            return (ParseNode) anchor;
        if (tokens.isEmpty())
            return null;
        // the body lies between the class's braces (operators 67 and 68)
        ParseNode open = tokens.findFirst(67);
        ParseNode close = tokens.findLast(68);
        if (open != null && close != null && open.getNext() != close)
            return before ? open.getNext() : close.getPrevious();
        if (open != null)
            return before && close != null ? close : open;
        return before ? tokens.getFirst() : tokens.getLast();
    }

    /** Same as findSymbolNode. */
    public ParseNode findAnchor(Flaggable anchor, boolean before) {
        return findSymbolNode(anchor, before);
    }

    public ParseNode findNodeAfter(ParseNode node) {
        return node.getNext();
    }

    public ParseNode findNodeBefore(ParseNode node) {
        return node.getPrevious();
    }

    /** Puts the declaration before or after the anchor member (at the end without one). */
    public void insertSymbol(Flaggable anchor, boolean before, ParseNode declaration) {
        ParseNode node = findSymbolNode(anchor, before);
        if (node instanceof VariableDeclarator) // a list of names stays whole: before its first, after its last
            node = before ? ((VariableDeclarator) node).head : ((VariableDeclarator) node).getLast();
        if (node == null)
            tokens.addLast(declaration);
        else if (node.getType() == 0 && node.getNext().getType() == 68 && node.getPrevious().getType() == 67) // "{ }", the formatter's empty body
            declaration.replace(node);
        else if (before) { // in front of the member's doc comment and indentation, as AskClassCppImpl puts a comment
            ParseNode doc = node instanceof MemberSymbol ? ((MemberSymbol) node).getDocCommentBefore() : null;
            if (doc != null)
                node = doc;
            declaration.insertBefore(node.getPrevious().getType() == 0 ? node.getPrevious() : node);
        }
        else
            declaration.insertAfter(node);
        markChanged();
    }

    /** Puts a copy of the symbol's node before the anchor member (after it when before is false; at the end without one). */
    public SourceSymbol addSymbolCopy(Flaggable anchor, boolean before, SourceSymbol symbol) {
        // the doc comment in front of the member goes with its copy, at the front of the copy's own tokens
        ParseNode copy = MemberSymbol.copyWithDocComment((ParseNode) symbol);
        insertSymbol(anchor, anchor != null && before, copy);
        // the copy is a member of this class now (as a scope, so a nested class rebuilds its qualified name)
        if (copy instanceof LocalScope)
            ((LocalScope) copy).setOuterScope((Scope) this);
        // a class copy is known to the class cache under that name, as SourceFile.addSymbolCopy's
        if (copy instanceof ClassDeclaration && getCache() instanceof ProjectClassCache)
            ((ProjectClassCache) getCache()).addClass((ClassDeclaration) copy);
        // laid out as the C++ class lays out its copies (AskClassCppImpl.addSymbolCopy)
        if (copy instanceof AskScopeReference && AutoFormatter.isAutoFormattedElement((SourceSymbol) copy)) {
            copy = new AutoFormatter().indentElement(this, copy);
            new AutoFormatter().format((AskScopeReference) copy, true);
            new AutoFormatter().format((AskScopeReference) copy, false);
        }
        return (SourceSymbol) copy;
    }

    /** Copies the state of this class (its tokens cloned) into result and returns result. */
    public Object copyTypeInto(ClassDeclarationBase result) {
        copyTo(result);
        result.fqName = fqName;
        return result;
    }

    /** Takes the declaration out of the class, with its doc comment and the blanks and line breaks that lead it. */
    public void removeSymbol(ParseNode declaration) {
        if (declaration instanceof VariableDeclarator) // the other names of its list keep their modifiers and type
            ((VariableDeclarator) declaration).resolveList();
        if (declaration instanceof MemberSymbol)
            ((MemberSymbol) declaration).removeDocComment();
        while (declaration.prev != null && declaration.prev.getType() < 4 && declaration.prev.getType() >= 0)
            declaration.prev.detach();
        if (declaration.next != null)
            declaration.detach();
        markChanged();
    }

    /** The symbol cache of the class's language. */
    public SymbolManager getSymbolManager() {
        AbstractSourceFile file = getFile();
        return file == null ? null : file.getSymbolManager();
    }

    public SymbolManager getCache() {
        return getSymbolManager();
    }

    /** Declared with the interface modifier (0x200). */
    public boolean isInterface() {
        return (getModifiers() & 0x200) != 0;
    }

    /** Declared inside a method or block rather than in a file or another class. */
    public boolean isLocalClass() {
        Scope outer = getParentContainer();
        return outer != null && !(outer instanceof AbstractSourceFile) && !(outer instanceof ClassDeclarationBase);
    }

    /** Remembers data for the class (the symbol cache's entry), or drops it with null. */
    public void setData(Object data) {
        setCachedData(data);
    }

    /** The scope that owns the class (the file for a top-level class). */
    public Scope getOwner() {
        return getParentContainer();
    }
}
