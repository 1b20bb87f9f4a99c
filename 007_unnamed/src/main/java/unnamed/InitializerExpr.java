package unnamed;

/**
 * A doc comment token that holds its contents either as text or as a
 * parsed node list.
 */
public class InitializerExpr extends PureToken {
  public SourceTree tree = null;
  
  /**
   * This constructor is used only by clone, which then fills the fields through copyInto.
   */
  private InitializerExpr()
  {
  }
	 
  public InitializerExpr(char[] text, int textLen, int textStart, SourceTree tr) {
    super(text, textLen, textStart);
    tree = tr;
  }
  
  public InitializerExpr(char[] text, int textLen, int textStart, Scope scope, SourceTree tr) {
    super(text, textLen, textStart, scope);
    tree = tr;
  }

  public Object clone() {  	
    return copyInto(new InitializerExpr());
  }
  
  public Object copyInto(InitializerExpr other) {
  	// The clone refers to the same tree.
  	other.tree = tree;
  	return super.copyTo(other);
  }
  
  /**
   * tree must be set, because every edit or change invalidates it.
   */
  public void markEdited() {
  	super.markEdited();
    tree.invalidate();
  }

  public void markChanged() {
  	super.markChanged();
    tree.invalidate();
  }

  public String getContent() {
  	String text = getText();

  	if (text.length() > 5)
  	  return text.substring(3, text.length() - 2);
  	else
  	  return "";
  }

  public int getLength() {
    // This uses the same source as copyChars, so callers can size a buffer with it.
    return ((edited && parseTree != null) ? parseTree.getVisibleWidth() : text.length());
  }

  public NodeList2 getTree() {
    return ((edited) ? parseTree : null);
  }

  public String getText() {
    // Edited text with no tree is returned raw. Otherwise ensureTree builds the tree, and the text
    // is rendered from it.
    if (parseTree == null)
      if (edited)
        return (text);
      else
        ensureTree();  	   	 

    char[] buffer = new char[parseTree.getVisibleWidth()];
    parseTree.writeVisibleChars(buffer, 0);
    return new String(buffer);
  }

  public void dump() {
    System.out.println("AskCommentDocProPure <begin>=\'" + text + "\'");
    if (parseTree != null)
      parseTree.updateAll();
    System.out.println("AskCommentDocProPure <end>");
  }

  public void copyChars(char[] target, int offset) {
  	if (edited && parseTree != null)
  	  parseTree.writeVisibleChars(target, offset);
  	else
  	  text.getChars(0, text.length(), target, offset);
  }	
}
