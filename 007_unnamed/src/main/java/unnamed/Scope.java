package unnamed;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A parse node that holds declarations: a source file, namespace, class, method or block. Its
 * tokens hold the member nodes in source order; the members, classes and namespaces are read from
 * them.
 */
public class Scope extends AskScopeReference implements MemberContainer, ScopeMember {
    /** Data a language keeps for this scope (e.g. its symbol table); dropped when it changes. */
    public Object cachedData;

    public Scope() {
    }

    public Scope(Scope outer, int position) {
        super(outer, position);
    }

    public Scope getParentContainer() {
        return outerScope instanceof Scope ? (Scope) outerScope : null;
    }

    /** The file this scope was parsed from. */
    public SourceFileSymbol getSourceFile() {
        for (AskScopeReference s = this; s != null; s = s.outerScope) {
            if (s instanceof SourceFileSymbol)
                return (SourceFileSymbol) s;
        }
        return null;
    }

    /** The name qualified with the names of the enclosing scopes, "."-separated. */
    public String getFQName() {
        Scope parent = getParentContainer();
        String outer = parent == null ? null : parent.getFQName();
        String name = getName();
        if (outer == null || outer.length() == 0)
            return name;
        return outer + "." + name;
    }

    public Enumeration nodes() {
        return tokens.nodes();
    }

    public Enumeration getChildScopes() {
        return select(Scope.class, false);
    }

    public Enumeration getMembers() {
        return select(Scope.class, false);
    }

    public Enumeration getChildContainers() {
        return select(Scope.class, false);
    }

    public Enumeration getElements() {
        return select(Scope.class, false);
    }

    /** The scopes inside this one, with their inner scopes too when recursive. */
    public Enumeration elements(boolean recursive) {
        return select(Scope.class, recursive);
    }

    public Enumeration getClasses() {
        return select(ClassScope.class, false);
    }

    public Enumeration enumerateClasses() {
        return getClasses();
    }

    public Enumeration classes() {
        return getClasses();
    }

    /** The namespaces (C++) declared in this scope. */
    public Enumeration getNamespaces() {
        return select(NamespaceScope.class, false);
    }

    /** The inner scopes that are neither classes nor namespaces. */
    public Enumeration getAllOthers() {
        Vector others = new Vector();
        for (Enumeration e = getChildScopes(); e.hasMoreElements();) {
            Object scope = e.nextElement();
            if (!(scope instanceof ClassScope) && !(scope instanceof NamespaceScope))
                others.addElement(scope);
        }
        return others.elements();
    }

    public Enumeration select(Class kind, boolean recursive) {
        Vector found = new Vector();
        collect(kind, recursive, found);
        return found.elements();
    }

    private void collect(Class kind, boolean recursive, Vector found) {
        for (Enumeration e = tokens.nodes(); e.hasMoreElements();) {
            Object node = e.nextElement();
            if (kind.isInstance(node))
                found.addElement(node);
            if (recursive && node instanceof Scope)
                ((Scope) node).collect(kind, true, found);
        }
    }

    /**
     * The comment next to a member of this scope: the one before it when leading, else the one
     * after it, with only blanks and line breaks between; null when there is none.
     */
    public CommentNode getComment(Object member, boolean leading) {
        ParseNode node = (ParseNode) member;
        for (ParseNode p = leading ? node.prev : node.next; p != null && p != tokens.getEnd();
             p = leading ? p.prev : p.next) {
            if (p instanceof CommentNode)
                return (CommentNode) p;
            if (p.getType() >= 4)
                break;
        }
        return null;
    }

    /** Adds a node at the end of this scope and makes this its outer scope. */
    public ParseNode addNode(ParseNode node) {
        tokens.addLast(node);
        node.setOuterScope(this);
        notifyChanged();
        return node;
    }

    /**
     * Adds a comment at the end of this scope; one already among the source's nodes (whose last
     * tag was just removed) stays where it is, its tree as its text now reads.
     */
    public ParseNode addCommentNode(ParseNode comment) {
        if (comment.prev != null)
            return comment;
        return addNode(comment);
    }

    public void removeMember(ScopeMember member) {
        ((ParseNode) member).detach();
        notifyChanged();
    }

    public void notifyModified() {
        notifyChanged();
    }

    public Object getCachedData() {
        return cachedData;
    }

    public void setCachedData(Object data) {
        cachedData = data;
    }

    /** Drops the cached data after a change. */
    public void invalidate() {
        cachedData = null;
        notifyChanged();
    }

    /**
     * Puts copies of the blanks and line breaks that lead old right after node, so a copied
     * declaration is laid out like its original.
     */
    public static void copyLayout(ParseNode node, ParseNode old) {
        ParseNode first = old;
        while (first.prev != null && first.prev.getType() < 4 && first.prev.getType() >= 0 && !(first.prev instanceof AskScopeReference))
            first = first.prev;
        ParseNode anchor = node;
        for (ParseNode p = first; p != old; p = p.next) {
            ParseNode copy = (ParseNode) p.clone();
            copy.insertAfter(anchor);
            anchor = copy;
        }
    }

    public static void copySymbolLayout(ParseNode node, ParseNode old) {
        copyLayout(node, old);
    }

    // ---- members the comment and code helpers use

    /** Same as notifyChanged. */
    public void markModified() {
        notifyChanged();
    }

    /** The local scope (method or block) this scope is, or null. */
    public LocalScope getLocalScope() {
        return this instanceof LocalScope ? (LocalScope) this : null;
    }

    /** Registers a local scope (a member with a comment) with this scope. */
    public void addLocalScope(LocalScope local, boolean changed) {
        if (local != null && local.getOuterScope() == null)
            local.setOuterScope((AskScopeReference) this);
        if (changed)
            notifyChanged();
    }

    /** A statement left this scope. */
    public void removeStatement(Statement statement) {
        notifyChanged();
    }

    /** The qualified name of the scope (as a class name). */
    public String getClassName() {
        return getFQName();
    }
}
