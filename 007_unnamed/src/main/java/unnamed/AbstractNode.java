package unnamed;

/**
 * Parse node that holds a list of child nodes, its tokens: the group node of the source tree
 * that declarations, argument lists, macro calls and other compound nodes build on.
 */
public class AbstractNode extends ParseNode {
    /** Set on a group the parser made up itself, not read from the source. */
    public static final int FLAG_GENERATED = 8;
    /** Set while the group's opening bracket has been read. */
    public static final int FLAG_OPEN = 16;
    /** Set once the group's closing bracket has been read. */
    public static final int FLAG_CLOSED = 32;

    public ParseNodeList tokens = new ParseNodeList();

    public AbstractNode() {
    }

    public AbstractNode(int type) {
        super(type);
    }

    /**
     * Takes over the nodes of the given group, which is left empty.
     */
    public AbstractNode(AbstractNode source) {
        super(source.type);
        tokens.setContents(source.tokens);
    }

    /**
     * A deep copy: the children are cloned too.
     */
    public Object clone() {
        AbstractNode copy = (AbstractNode)super.clone();
        copy.tokens = (ParseNodeList)tokens.clone();
        return copy;
    }

    /** Copies kind, flags and a clone of the children into target (for subclasses' clone); returns target. */
    public Object copyTo(AbstractNode target) {
        copyBaseInto(target);
        target.tokens = (ParseNodeList)tokens.clone();
        return target;
    }

    public ParseNodeList getChildList() {
        return tokens;
    }

    public ParseNodeList getTokens() {
        return tokens;
    }

    public ParseNodeList getTokenUtil() {
        return tokens;
    }

    public ParseNodeList getBody() {
        return tokens;
    }

    public ParseNodeList getList() {
        return tokens;
    }

    public ParseNodeList getListing() {
        return tokens;
    }

    public ParseNodeList getChildren() {
        return tokens;
    }

    /** The group takes the given list as its child list. */
    public void setTokens(ParseNodeList list) {
        tokens = list;
    }

    /** Same as setTokens (the name WrapperExpression and the body parsers use). */
    public void setChildSet(ParseNodeList list) {
        tokens = list;
    }

    public void appendChild(ParseNode node) {
        tokens.addLast(node);
    }

    /** Same as appendChild (the name the tree builders use). */
    public void append(ParseNode node) {
        appendChild(node);
    }

    /**
     * Drops every child, disposing of nested content.
     */
    public void clearChildren() {
        tokens.dispose();
    }

    public void setKind(int kind) {
        setType(kind);
    }

    public void setHidden() {
        setHidden(true);
    }

    public void markGenerated() {
        flags |= FLAG_GENERATED;
    }

    public boolean isGenerated() {
        return (flags & FLAG_GENERATED) != 0;
    }

    public void markOpen() {
        flags |= FLAG_OPEN;
    }

    public void markClosed() {
        flags |= FLAG_CLOSED;
    }

    /**
     * Puts this group into the list of the given node, right before it; the caller then moves
     * the node and what follows it into the group.
     */
    public void attachLink(ParseNode node) {
        insertBefore(node);
    }

    /** Starts the group with an empty child list. */
    public void setupNode() {
        tokens.initEmpty();
    }

    /** Ends the setup: the width is taken from the children again. */
    public void finishSetup() {
        normalize();
    }
}
