package unnamed;

import com.cyrenia.together.impl.ask.common.AskConfigAccess;
import com.cyrenia.together.impl.ask.common.AskDiag;
import com.cyrenia.together.impl.ask.common.Scaner;

import java.util.Enumeration;

/** Block comment, starting with /**
 * and acceptable by JavaDoc.
 * <p>
 * Block starts with /**, following by doc lines, with tags.</p>
 */
public class DocComment extends TextComment  {

    final static public char TAG_CHAR = '@';
    final static public String JAVADOC_OPEN = "/**";
    final static public String JAVADOC_CLOSE = "*/";

    static public boolean checked = false;
    static public boolean tagStartsLine = true;

    final static public String TAG_STARTS_LINE_KEY = "parser.javadoc.tag_starts_line";
    final static public boolean TRUE_FLAG = true;

    /**
     * One parser instance is shared by all doc comments.
     */
    static public TagStartOptions sharedParser = new ParsedTagStartOptions(new Scaner(new AsteriskRules()));

    /** initialize blank comment */
    public DocComment() {
        super();
    }

    public DocComment(String data) {
	this.setContent(data);
    }

    public DocComment(char content[],int offs,int count) {
	super(content,offs,count);
    }

    public DocComment(char content[],int offs,int count,Scope scope) {
	super(content,offs,count,scope);
    }

    public void addTag(AskTag anchor,boolean before,AskTag newTag) {
        // newTag is dereferenced here before the null check that follows.
        if (AskDiag.isEnabled()) AskDiag.trace("Ask.tags","Comment.addTag "+newTag.getName()+" "+newTag.getValue());
        if (newTag!=null&&!isReadOnly()) {
	  // A tag without a value is not added.
	  if (newTag.getValue()==null) return;
            if (tree==null) {
		ensureTree();
            }
            ParseNode toAnchor = anchor  instanceof ParseNode?(ParseNode)anchor:null;
            SourceTag t = newTag instanceof SourceTag?(SourceTag)newTag:(SourceTag)createTag(newTag.getName(),newTag.getValue());
            if (toAnchor!=null) {
              ParseNode node = tree.getFirst();
              // Walks the tree until the node of type 4, which ends the list; if the anchor is not
              // found, nothing is inserted.
              while (!(node.getType()==4)) {
                if (node==toAnchor) {
                  if (before) {
                    t.attachBefore(toAnchor);
                    insertPrefixBefore(t);
                  }
                  else {
                    t.attachAfter(toAnchor);
                    insertPrefixBefore(toAnchor);
                  }
                  break;
                }
                else {
                  node = node.getNext();
                }
              }
            }
	      else {
                // A tag without a name goes before the first existing tag when one exists,
                // otherwise at the end.
                if (newTag.getName()==null) {
                  ParseNode in = tree.findFirstOfType(95);
                  if (in!=null) {
                    t.attachBefore(in);
                    this.insertPrefixBefore(t);
                    // A value containing '@' may hold further tags, so the text is reparsed from
                    // its rendered form.
                    if (t.getValue().indexOf(TAG_CHAR+"")!=-1) {
                      setText(getText());
                    }
                    notifyModified();
                    return;
                  }
                }
                insertNode(t);
              }
              if (t.getValue().indexOf(TAG_CHAR+"")!=-1) {
			  setText(getText());
		  }
              notifyModified();
	    }
    }

    // CommentNode contract
    public static AskTag addTagToComment(Flaggable bearer ,CommentedSymbol symbol,
					  AskTag anchor,boolean before,String name, String value) {
        if (AskDiag.isEnabled()) AskDiag.trace("Ask.tags","static addTag: "+name+" "+value);
	AskTag newTag = null;
	// obtain comment if exists
	CommentNode comment = symbol.getComment(bearer,true);
	if (comment!=null) { // existing comment
	    // construct tag with value
	    newTag = comment.createTag(name,value);
	    if (newTag!=null) {
		comment.addTag(anchor,before,newTag);
	    }
	}
	else { // comment absent
	    // With no comment yet, setTag creates the comment and adds the tag.
	    newTag = DocComment.setTag(bearer,symbol,name,value);
	}
	return newTag;
    }
    public Object clone() {
	return copyTo(new DocComment());
    }

    /** Use switch doc/java comment parser. Single instance is preallocated */
    public TagStartOptions getParser() {
  	return sharedParser;
    }

    /** Copy content and flags */
    public Object copyTo(DocComment zv) {
	return super.copyTo(zv);
    }

    public SourceTag newTag() {
	return new DesignPrefixedTagLines(this);
    }

    public AskTag createTag(String name, String value) {
	// A null value yields no tag.
	return value==null?null:new DesignPrefixedTagLines(name,value,this);
    }
    
    /** Enclose text in doc comment with /** */
    public void wrapDelimiters(StringBuffer sb) {
        String s = sb.toString();
	// Delimiters are only added when missing, so wrapping twice changes nothing.
	if (!s.startsWith(JAVADOC_OPEN)) {
	    sb.insert(0,JAVADOC_OPEN);
	}
	if (!s.endsWith(JAVADOC_CLOSE)) {
	    sb.append(JAVADOC_CLOSE);
	}
    }

    /** Extract content from doc comment
     */
    public String getContent() {
	String s = super.getContent();
	if (s.startsWith(JAVADOC_OPEN)) {
	    s = s.substring(JAVADOC_OPEN.length());
	}
	if (s.endsWith(JAVADOC_CLOSE)) {
	    s = s.substring(0,s.length()-JAVADOC_CLOSE.length());
	}
	return s;
    }
    
    /** Get current length of comment
     *
     */
    public int getLength() {
	return tree==null?super.getLength():tree.getVisibleWidth();
    }


    // span operation
    public ParseNodeList getTree() {
	return tree;
    }

    // part of CommentNode
    /** Look for first tag with given name */
    static public AskTag lookupTag(Flaggable bearer,CommentedSymbol symbol,String name) {
	if (symbol!=null&&bearer!=null) {
	    CommentNode comment = symbol.getComment(bearer,true);
	    return comment==null?null:comment.findTag(name);
	}
	else {
	    return null;
	}
    }

    /** return first tag with given name
     */
    public AskTag findTag(String name) {
	if (tree==null) {
	    ensureTree();
	}
	// Nodes of type 95 are tags; the first whose name equals name wins, and a null name matches
	// only unnamed tags.
	Enumeration tags = tree.nodesOfType(95);
	while (tags.hasMoreElements()) {
	    SourceTag tag = (SourceTag) tags.nextElement();
	    if (tag.getName()==null) {
		if (name==null) {
		    return tag;
		}
		else {
		    continue;
		}
	    }
	    if (tag.getName().equals(name)) {
		return tag;
	    }
	}
	return null;
    }
    
    /** Look for first tag with given name , extract its value */
    static public String lookupTagText(Flaggable bearer,CommentedSymbol symbol,String name) {
	AskTag tag = lookupTag(bearer,symbol,name);
	return tag!=null?tag.getValue():null;
    }

    /** getText from content and tag subtree */
    public String getText() {
	if (tree!=null) {
	    char[] raw = new char[tree.getVisibleWidth()];
	    tree.writeVisibleChars(raw,0);
	    text = new String(raw);
	}
	return text;
    }

    /** Kind of doc comments */
    public int getKind()
    {
	return 2;
    }

    static public boolean tagStartsLine() {
	// The configuration is read once; later calls return the cached flag, defaulting to true.
	if (!checked) {
	    checked=true;
	      AskConfig config = AskConfigAccess.getConfig();
	      tagStartsLine = config.getBoolean(TAG_STARTS_LINE_KEY,TRUE_FLAG);
	}
	return tagStartsLine;
    }


    /** Debug info */
    public void dump() {
	System.out.println("AskCommentDoc <begin>='"+text+"'");
	if (tree!=null) {
	    tree.updateAll();
	}
	System.out.println("AskCommentDoc <end>");
    }

    /** Set new content to the comment */
    public void setContent(String data)
    {
	if (data==null) {
	    if (tree!=null) {
		// Null content drops the tree and empties the text without a change notification.
		tree.removeAll();
		tree=null;
	    }
	    text = ParseNode.EMPTY_TEXT;
	}
	else {
	    this.setText(data);
	}
    }
    
    /** Remove given tag from comment*/
    public void removeTag(AskTag tag) {
	if (tag==null) {
	    return;
	}
	if (!(tag instanceof SourceTag)) {
	    return;
	}
	if (tree==null) {
	    ensureTree();
	}
	ParseNode node = tree.getFirst();
	while(node.getType()!=4) {
	    if (node!=tag) {
		node = node.getNext();
	    }
	    else {
		// Prefix nodes before the tag are unlinked back to the previous tag, node of type 98 or
		// list start, so no orphan line prefix remains.
		ParseNode fencepost = node.getPrev();
		int ft = fencepost.getType();
		while (!(ft==98||ft==95||ft==4)) {
		    ParseNode t = fencepost;
		    fencepost =  fencepost.getPrev();
		    ft =  fencepost.getType();
		    t.unlink();
		}
		node.unlink();
		break;
	    }
	}
	// With no tags left, the comment is rebuilt from its text, as the tree now has it.
	if (tree.findFirstOfType(95)==null) {
	    // no tags remain
	    getText();
	    rebuild();
	}
	notifyModified();
    }
    
    /**
     * Ensure that all tags are parsed from text
     */
    public void ensureTags() {
	if (tree!=null&&
	    tree.findFirstOfType(95)==null)
	{
	    // A tree without tags is reparsed through the owning scope when there is one.
	    if (outerScope!=null) {
		outerScope.addCommentNode(this);
	    }
	    else {
		rebuild();
	    }
	}
    }

    /** return tags */
    public Enumeration getTags() {
	if (tree==null) {
	    ensureTree();
	}
	return tree.nodesOfType(95);
    }
    


    public static Enumeration getTagsOf(Flaggable bearer,CommentedSymbol symbol) {
	if (symbol!=null&&bearer!=null) {
	    CommentNode comment = symbol.getComment(bearer,true);
	    return comment==null?EmptyEnumeration2.empty():comment.getTags();
	}
	else {
	    return EmptyEnumeration2.empty();
	}
    }
    

    /** Copy internal content (text) to other char array */
    public void copyChars(char[] dest,int dest_offs) {
	if (tree==null) {
	    super.copyChars(dest,dest_offs);
	}
	else {
	    tree.writeVisibleChars(dest,dest_offs);
	}
    }

    /** The tags are parsed again from the text. */
    public void rebuild() {
	ensureTree();
    }

    /** Extract tag subtree from the content
     */
    public void ensureTree() {
	if (tree!=null) {
	    // Any previous tree is cleared before reparsing so its nodes are released.
	    tree.removeAll();
	    tree = null;
	}
	tree = getParser().parseTag(this);
    }

    /** Set tag in term of path to value. if there is no such tag,create it.
     * Else, replace content
     */
    static public AskTag setTag(Flaggable bearer,CommentedSymbol symbol,
				String name, String value)
    {
	if (value!=null) {
	    value = value.trim();
	    if (value.indexOf("/*")==0&&value.indexOf("*/")==value.length()-2){
		AskDiag.out("Attempt to insert unsupported Rose comment : "+value+". Comment was converted.");
		value = value.substring(1);
		value = "#"+value;
		value = value.substring(0,value.length()-1);
		value = value+"#";
	    }
	}
	if (AskDiag.isEnabled()) AskDiag.trace("Ask.tags","static setTag: "+name+" "+value);
	if (symbol==null||bearer==null) {
	    return null;
	}
	AskTag newTag = null;
	// obtain comment if exists
	CommentNode comment = symbol.getComment(bearer,true);
	if (value!=null) { // not to remove tag
	    // The value is filtered before being stored, for both existing and new tags.
	    String filtered1 = ArchiveFilters.filter(value);
	    if (comment==null) { // comment absent
		// A missing comment is created empty with kind 2, matching doc comments.
		comment = symbol.addComment(bearer,true, 2,ParseNode.EMPTY_TEXT);
                if(symbol instanceof Scope){
                  Scope scope = (Scope)symbol;
                  // An auto-formatted comment is added to the scope as a node, and a local-scope
                  // bearer is registered with it.
                  if(AutoFormatter.isAutoFormatted(comment, scope)){
                    comment = (CommentNode)scope.addNode((ParseNode)comment);
                    if(bearer instanceof LocalScope){
                      scope.addLocalScope((LocalScope)bearer, true);
                    }
                  }
                }
	    }
	    // change data
	    newTag = comment.findTag(name);
	    if (newTag!=null) {
		newTag.setValue(filtered1);
	    }
	    else {
		newTag = comment.createTag(name,filtered1);
		if (newTag!=null) {
		    comment.addTag(null,true,newTag);
		}
	    }
	}
	else { // absent tag
	    if (comment!=null) {
		Enumeration tags = comment.getTags();
		while (tags.hasMoreElements()) {
		    AskTag tag = (AskTag) tags.nextElement();
		    // A null value clears every tag with this name, null matching unnamed tags; newTag
		    // stays null.
		    if ((name!=null&&name.equals(tag.getName()))||
			name==tag.getName())
		    {
			tag.setValue(value);
		    }
		}
	    }
	}
	return newTag;
    }

    /** Set updated text to comment (updated or inner content of doc comment).
     * The parsed tree is dropped.
     */
    public void setText(String data) {
	if (tree!=null) {
	    // rebuild tree
	    tree.removeAll();
	    // The tree is dropped so it is reparsed from the new text on demand.
	    tree=null;
	}
	super.setText(data);
    }
}
