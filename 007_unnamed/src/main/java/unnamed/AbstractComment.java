package unnamed;

import com.cyrenia.together.impl.ask.common.AskDiag;

import java.util.Enumeration;

/** Base class of comments in source code.
 * Holds the comment text and the scope the comment belongs to.
 */
abstract public class AbstractComment extends ParseNode implements CommentNode  {

    /** Text of the comment, delimiters included */
    public String text = ParseNode.EMPTY_TEXT;

    /** Where comment belongs to? */
    public Scope outerScope;

    /** initialize blank comment */
    public AbstractComment() {
        // The 16 passed to the superclass is kept as given; every constructor here passes the same
        // value.
        super(16);
    }
    
    /** initialize comment from string */
    public AbstractComment(String data) {
	super(16);
	text = data;
    }

    /** initialize comment from chunk of string */
    public AbstractComment(char content[],int offs,int count) {
	super(16);
	// Copies count chars starting at offs, so offs+count must lie within content.
	text = new String(content,offs,count);
    }

    /** initialize comment from chunk of string / scope to attach it to*/
    public AbstractComment(char content[],int offs,int count,Scope scope) {
	super(16);
	text = new String(content,offs,count);
	this.outerScope = scope;
    }

    // part of CommentNode contract
    /** Add a tag near the anchor; plain comments ignore it */
    public void addTag(AskTag anchor,boolean before,AskTag newTag) {
    }

    /** Copy content and flags */
    public Object copyTo(AbstractComment zv)
    {
	zv.text = text;
	zv.outerScope = outerScope;
	// Text and scope are copied first, then the superclass copies its own state into the same
	// target and its result is returned.
	return copyBaseInto(zv);
    }

    /** Abstract comments accept no tags.
     */
    public SourceTag newTag()
    {
		return null;
    }

    /** Create a tag with given name and value; plain comments have none
     */
    public AskTag createTag(String name, String value)
    {
		return null;
    }


    // AskComment contract
    /** Get text without code delimiters */
    public abstract String getContent();

    /** Get current length of comment */
    public int getLength()
    {
	return text.length();
    }

    /**
     * @return declaring Scope
     */
    public Scope getOuterScope() {
	return outerScope;
    }
    
    /** Find tag by text */
    public AskTag findTag(String name)
    {
	return null;
    }

    /** Get original text */
    public String getText()
    {
	return text;
    }

    /**
     * Get the type of comment (ParseNode.getKind stays the token kind). A subclass that still
     * answers its comment type from getKind is read through it here.
     */
    public int getKindRef() {
	return getKind();
    }

    public int getCommentKind() {
	return getKindRef();
    }

    public int getCommentType() {
	return getKindRef();
    }

    /**
     * How the comment stands: 0 when it ends its own line (it is placed above what it
     * comments), 1 when code follows it on the same line.
     */
    public int getStyle() {
	return text.endsWith("\n") || text.endsWith("\r") ? 0 : 1;
    }

    /** Notification that comment changed; marks the outer scope modified.
     */
    public void notifyModified()
    {
        // Tracing happens before the null check, so it fires even for a comment with no scope.
        if (AskDiag.isEnabled()) AskDiag.trace("Ask.age", "Comment.modifyAge");
	if (outerScope!=null)
	{
	    // Only a comment attached to a scope propagates a change; a detached comment changes
	    // silently.
	    outerScope.markModified();
	}
    }

    /** Debug info */
    public void dump()
    {
	System.out.println("AskComment='"+text+"'");
    }

    /** Drop tag structure, rebuild from text */
    public void reset() {
	rebuild();
    }

    /**
     * The comment is made again from its text; a plain comment has no tags, so only its owner
     * is told that it changed. Comments with tags parse them again.
     */
    public void rebuild() {
	notifyModified();
    }

    /**
     * @param askTag tag that will be removed
     */
    public void removeTag(AskTag askTag) {
    }
    
    /** Set new content to the comment */
    public abstract void setContent(String newContent);

    /** setter
     * @param outerScope AskScope that this comment belongs to
     */
    public void setOuterScope(Scope outerScope) {
	this.outerScope = outerScope;
    }
    /** Set text of comment immediately */
    public void setText(String data)
    {
	// Read-only comments reject any text change before the text is touched, so no notification is
	// sent.
	if (isReadOnly())
	    throw new ReadOnlyTokenException(outerScope);
	text = data;
	notifyModified();
    }
    /**
     * Ensure that all tags are parsed from text
     */
    public void ensureTags() {
	// empty implementation
    }
    /** return empty enumeration */
    public Enumeration getTags() {
	return EmptyEnumeration2.empty();
    }


    /** Copy internal content (text) to other char array */
    public void copyChars(char[] dest,int dest_offs) {
	// dest must have room for getLength() chars from dest_offs onward.
	text.getChars(0,text.length(),dest,dest_offs);
    }

    /** Writes the comment's text, as ParseNode.toString and ParseNodeList write a node. */
    public void writeTo(char[] symbols, int index) {
	copyChars(symbols, index);
    }
    
}
