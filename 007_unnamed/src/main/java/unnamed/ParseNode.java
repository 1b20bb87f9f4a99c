package unnamed;

/**
 * Node of a parsed source file: one piece of text (token, blank, comment, ...) or a container of
 * such pieces. Nodes are linked in rings by next/prev, each ring closed by the sentinel of its
 * ParseNodeList. The type is a JToken code; the flags mark nodes as read-only, hidden or marker.
 */
public abstract class ParseNode implements Cloneable
{
    public static final String EMPTY_TEXT = "";
    public static final String EMPTY = EMPTY_TEXT;

    public static final int FLAG_READ_ONLY = 1;
    public static final int FLAG_HIDDEN = 2;
    public static final int FLAG_MARKER = 4;
    /** Made by macro expansion or the parser: it takes no room in the source text. */
    public static final int FLAG_GENERATED = 8;
    public static final int FLAG_OPEN = 16;
    public static final int FLAG_CLOSED = 32;

    /** Number of nodes made so far, for diagnostics. */
    public static int nodeCount = 0;

    public ParseNode next;
    public ParseNode prev;
    public int type;
    public int flags;
    /** Width given with setWidth; -1 while the width is the text length. */
    public int width = -1;
    /** Offset of the node in its source text. */
    public int offset;

    public ParseNode()
    {
	nodeCount++;
    }

    public ParseNode(int type)
    {
	this();
	this.type = type;
    }

    /**
     * A shallow copy, not linked into any list.
     */
    public Object clone()
    {
	try {
	    ParseNode node = (ParseNode)super.clone();
	    node.next = node.prev = null;
	    nodeCount++;
	    return node;
	} catch (CloneNotSupportedException e) {
	    throw new InternalError(e.toString());
	}
    }

    /**
     * Copies type, flags and width into node, for the clone() of subclasses; returns node.
     */
    public Object copyBaseInto(ParseNode node)
    {
	node.type = type;
	node.flags = flags;
	node.width = width;
	return node;
    }

    public int getType()
    {
	return type;
    }

    public int getKind()
    {
	return type;
    }

    public int getTokenType()
    {
	return type;
    }

    public int type()
    {
	return type;
    }

    public int kind()
    {
	return type;
    }

    public void setType(int type)
    {
	this.type = type;
    }

    public void setKind(int kind)
    {
	type = kind;
    }

    public int getAttributes()
    {
	return flags;
    }

    public void setAttributes(int flags)
    {
	this.flags = flags;
    }

    public int getPosition()
    {
	return offset;
    }

    public void setOffset(int offset)
    {
	this.offset = offset;
    }

    /** Number of chars writeTo writes; containers count their children. */
    public int length()
    {
	ParseNodeList children = getChildList();
	return children != null ? children.getLength() : 0;
    }

    /** The text length; token classes override this, length() or getTextLength(), so width and text use this. */
    public int getLength()
    {
	return getTextLength();
    }

    public int getTextLength()
    {
	return length();
    }

    public int getWidth()
    {
	return width >= 0 ? width : getLength();
    }

    /** Chars this node takes in the source; generated nodes take none. */
    public int getScopeWidth()
    {
	return isGenerated() ? 0 : getWidth();
    }

    public void setWidth(int width)
    {
	this.width = width;
    }

    /** Writes the text of this node into symbols from index on; token classes override this or copyChars. */
    public void writeTo(char[] symbols, int index)
    {
	copyChars(symbols, index);
    }

    /** Copies the chars of the node into symbols from index on; containers write their children. */
    public void copyChars(char[] symbols, int index)
    {
	ParseNodeList children = getChildList();
	if (children != null)
	    children.writeChars(symbols, index);
    }

    public void writeChars(char[] symbols, int index)
    {
	writeTo(symbols, index);
    }

    public char[] getChars()
    {
	char[] chars = new char[getLength()];
	writeTo(chars, 0);
	return chars;
    }

    public String toString()
    {
	return new String(getChars());
    }

    public void dump()
    {
	System.out.println(getClass().getName() + "=" + toString());
    }

    /** The nodes inside this one; null for a leaf. */
    public ParseNodeList getChildList()
    {
	return null;
    }

    public ParseNodeList getChildSet()
    {
	return getChildList();
    }

    public ParseNodeList getNodeList()
    {
	return getChildList();
    }

    // No getChildren() here: the expression and statement nodes are also CodeTreeNodes, whose
    // getChildren() enumerates their operands; the child list is getChildList().

    public ParseNodeList getList()
    {
	return getChildList();
    }

    public ParseNodeList getTree()
    {
	return getChildList();
    }

    public ParseNodeList getBody()
    {
	return getChildList();
    }

    public ParseNode getNext()
    {
	return next;
    }

    public ParseNode getPrev()
    {
	return prev;
    }

    public ParseNode getPrevious()
    {
	return prev;
    }

    public ParseNode next()
    {
	return next;
    }

    public ParseNode nextNode()
    {
	return next;
    }

    public ParseNode nextSibling()
    {
	return next;
    }

    public ParseNode previous()
    {
	return prev;
    }

    public ParseNode prev()
    {
	return prev;
    }

    public ParseNode prevNode()
    {
	return prev;
    }

    /** The node this one hangs after. */
    public ParseNode getLink()
    {
	return prev;
    }

    public void setLink(ParseNode node)
    {
	prev = node;
    }

    public boolean isReadOnly()
    {
	return (flags & FLAG_READ_ONLY) != 0;
    }

    public void setReadOnly(boolean on)
    {
	flags = on ? flags | FLAG_READ_ONLY : flags & ~FLAG_READ_ONLY;
    }

    public boolean isHidden()
    {
	return (flags & FLAG_HIDDEN) != 0;
    }

    public void setHidden(boolean on)
    {
	flags = on ? flags | FLAG_HIDDEN : flags & ~FLAG_HIDDEN;
    }

    public void setHidden()
    {
	setHidden(true);
    }

    public boolean isWhitespace()
    {
	return type < 4;
    }

    public void markGenerated()
    {
	flags |= FLAG_GENERATED;
    }

    public boolean isGenerated()
    {
	return (flags & FLAG_GENERATED) != 0;
    }

    public boolean isExpanded()
    {
	return isGenerated();
    }

    public boolean isSynthetic()
    {
	return isGenerated();
    }

    public boolean isFromMacro()
    {
	return isGenerated();
    }

    public boolean isZeroWidth()
    {
	return isGenerated();
    }

    public void markOpen()
    {
	flags |= FLAG_OPEN;
    }

    public void markClosed()
    {
	flags |= FLAG_CLOSED;
    }

    public boolean isMarker()
    {
	return (flags & FLAG_MARKER) != 0;
    }

    /** Links this node in right after anchor. */
    public void insertAfter(ParseNode anchor)
    {
	next = anchor.next;
	prev = anchor;
	anchor.next.prev = this;
	anchor.next = this;
    }

    /** Links this node in right before anchor. */
    public void insertBefore(ParseNode anchor)
    {
	prev = anchor.prev;
	next = anchor;
	anchor.prev.next = this;
	anchor.prev = this;
    }

    public void linkAfter(ParseNode anchor)
    {
	insertAfter(anchor);
    }

    public void attachAfter(ParseNode anchor)
    {
	insertAfter(anchor);
    }

    public void attachBefore(ParseNode anchor)
    {
	insertBefore(anchor);
    }

    /** Puts this node in the place of old, which leaves its list. */
    public void replace(ParseNode old)
    {
	insertAfter(old);
	old.detach();
    }

    public void linkBefore(ParseNode anchor)
    {
	insertBefore(anchor);
    }

    public void link(ParseNode anchor)
    {
	insertAfter(anchor);
    }

    /** Takes this node out of its ring; its own links are left as they were. */
    public void unlink()
    {
	prev.next = next;
	next.prev = prev;
    }

    /** Takes this node out of its ring and clears its links. */
    public void detach()
    {
	unlink();
	next = prev = null;
	afterDetach();
    }

    public void remove()
    {
	detach();
    }

    public void delete()
    {
	detach();
    }

    /** Called when the node has left its list; containers pass it on to their children. */
    public void afterDetach()
    {
    }

    /** Brings derived state up to date after the text changed. */
    public void update()
    {
	ParseNodeList children = getChildList();
	if (children != null)
	    children.updateAll();
    }

    public void activate()
    {
	ParseNodeList children = getChildList();
	if (children != null)
	    children.activateAll();
    }

    public void normalize()
    {
	width = -1;
	ParseNodeList children = getChildList();
	if (children != null)
	    children.normalizeAll();
    }

    public void setOuterScope(Scope scope)
    {
	ParseNodeList children = getChildList();
	if (children != null)
	    children.setScopeAll(scope);
    }

    // ---- names the parsers use for the same links and flags

    public ParseNode getNextNode()
    {
	return next;
    }

    public ParseNode getPrevNode()
    {
	return prev;
    }

    /** The node's text as written to the source. */
    public String getText()
    {
	return new String(getChars());
    }

    /** The child list (the tokens of a container node), or null for a plain token. */
    public ParseNodeList getTokens()
    {
	return getChildList();
    }

    /** Gives the node this type: 15 marks a declaration that did not parse, 91 a body kept as one text. */
    public void addMask(int mask)
    {
	setType(mask);
    }

    /** Drops derived state, such as the remembered width, so it is worked out again. */
    public void invalidate()
    {
	normalize();
    }

    /** Takes the node out of its list if it is in one; containers release their children too. */
    public void dispose()
    {
	if (next != null && prev != null)
	    detach();
    }

    /** Links this node in right after anchor. */
    public void attachTo(ParseNode anchor)
    {
	insertAfter(anchor);
    }

    /** Links this node in right after anchor. */
    public void appendToken(ParseNode anchor)
    {
	insertAfter(anchor);
    }

    /** Sets the token the node starts at (its link). */
    public void setStart(ParseNode start)
    {
	setLink(start);
    }

    /** Same as setStart. */
    public void linkTo(ParseNode start)
    {
	setLink(start);
    }

    /** Called when the node has been given its type, before its text is set up. */
    public void setupNode()
    {
	normalize();
    }

    /** Called when the node has been set up; derived state is brought up to date. */
    public void finishSetup()
    {
	update();
    }

    /** Called when the parser is done with the node. */
    public void finish()
    {
	update();
    }

    /** Whitespace or comment (type below 4). */
    public boolean isBlank()
    {
	return isWhitespace();
    }

    /** A node without text. */
    public boolean isEmpty()
    {
	return length() == 0;
    }

    /** The end sentinel of a node list (an EofToken). */
    public boolean isSentinel()
    {
	return this instanceof EofToken;
    }

    /** Marked with markClosed. */
    public boolean isClosed()
    {
	return (flags & FLAG_CLOSED) != 0;
    }

    /** Marked with markOpen. */
    public boolean isOpen()
    {
	return (flags & FLAG_OPEN) != 0;
    }

    /** Made by the parser or a macro, without source text of its own. */
    public boolean isImplicit()
    {
	return isGenerated();
    }

    /** Skipped by the parser: whitespace, comments and hidden nodes. */
    public boolean isIgnorable()
    {
	return isWhitespace() || isHidden();
    }

    /** Read-only (locked against editing). */
    public boolean isLocked()
    {
	return isReadOnly();
    }

    /** A separator: a blank of type 0. */
    public boolean isSeparator()
    {
	return type == 0;
    }

    /** The next node (the nodes enumerate their list this way). */
    public ParseNode nextElement()
    {
	return next;
    }

    /** Same as setLink. */
    public void setAnchor(ParseNode anchor)
    {
	setLink(anchor);
    }
}
