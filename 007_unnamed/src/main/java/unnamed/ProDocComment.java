package unnamed;

/** DocComment whose content is taken from the text while not
 * modified, and whose tag tree is used only once it was edited.
 */
public class ProDocComment extends DocComment implements EditTracker  {

    /** modified? */
    public boolean edited = false;
    
    /** initialize blank comment */
    public ProDocComment() {
	super();
    }

    
    public ProDocComment(String data) {
	super(data);
    }

    public ProDocComment(char content[],int offs,int count) {
	super(content,offs,count);
    }

    public ProDocComment(char content[],int offs,int count, Scope odl) {
	super(content,offs,count,odl);
    }

    // part of CommentNode contract
    public Object clone() {
	return copyTo(new ProDocComment());
    }

    /** Use switch doc/java comment parser */
    public TagStartOptions getParser() {
	// Until edited, the shared fallback parser is used instead of the doc comment parser.
	return edited?super.getParser():fallbackParser;
    }
    /** Emulation of java doc comment */
    public static DefaultTagStartOptions fallbackParser = new DefaultTagStartOptions();

    // AskCommentDoc methods

    /** Copy content and flags */
    public Object copyTo(ProDocComment zv) {
	zv.edited = edited;
	return super.copyTo(zv);
    }
    public void markEdited() {
	// The tree is parsed from the current text before the flag is set, so later reads see the
	// edited tree.
	if (tree==null) {
	    ensureTree();
	}
	edited = true;
	super.notifyModified();
    }
    
    public void markChanged() {
	if (tree==null) {
	    ensureTree();
	}
	edited = true;
	super.notifyModified();
    }
    
    // AskComment methods
    public String getContent() {
	String s = getText();
	if (s.length()>5) {
	    return s.substring(3,s.length()-2);
	}
	else {
	    return "";
	}
    }
    
    /** Get current length of comment */
    public int getLength() {
	// An edited comment with a tree reports the tree width; otherwise the raw text length.
	return edited&&tree!=null?tree.getVisibleWidth():text.length();
    }

    public ParseNodeList getTree() {
	return edited?tree:null;
    }

    public String getText() {
	// An edited comment whose tree was dropped returns its stored text; an unedited one is
	// reparsed and rendered.
	if (tree==null) {
	    if (edited) {
		return text;
	    }
	    else {
		ensureTree();
	    }
	}
	char[] raw = new char[tree.getVisibleWidth()];
	tree.writeVisibleChars(raw,0);
	return new String(raw);
    }
    
    public void notifyModified() {
	// Any change notification marks the comment edited and builds its tree.
	markEdited();
    }


    /** Dump tag tree */
    public void dump() {
	System.out.println("AskCommentDocPro <begin>='"+text+"'");
	if (tree!=null) {
	    tree.updateAll();
	}
	System.out.println("AskCommentDocPro <end>");
    }

    /** Get internal content */
    public void copyChars(char[] dest,int dest_offs) {
	// Must match getLength(), so callers can size dest from it.
	if (edited&&tree!=null) {
	    tree.writeVisibleChars(dest,dest_offs);
	}
	else {
	    text.getChars(0,text.length(),dest,dest_offs);
	}
    }
}
