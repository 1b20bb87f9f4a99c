/*
 * Keeps comment text tied to its source tree, so each edit or change marks that tree invalid.
 * Length, text and copied characters come from the node tree's visible characters only when the
 * comment is edited and has a tree; otherwise they come from the raw text.
 */
package unnamed;

/**
 * A doc comment token that holds its contents either as text or as a
 * parsed node list.
 */
public class InitializerExpr extends ProDocComment {
  /** The source tree the expression belongs to; edits invalidate it. */
  public SourceTree sourceTree = null;
  
  private InitializerExpr()
  {
  }
	 
  public InitializerExpr(char[] text, int textLen, int textStart, SourceTree tr) {
    super(text, textLen, textStart);
    sourceTree = tr;
  }
  
  public InitializerExpr(char[] text, int textLen, int textStart, Scope scope, SourceTree tr) {
    super(text, textLen, textStart, scope);
    sourceTree = tr;
  }

  public Object clone() {  	
    return copyInto(new InitializerExpr());
  }
  
  /**
   * The source tree link is copied as well, so a clone invalidates the same tree.
   */
  public Object copyInto(InitializerExpr other) {
  	other.sourceTree = sourceTree;
  	return super.copyTo(other);
  }
  
  /**
   * sourceTree must be set, because every edit or change invalidates it.
   */
  public void markEdited() {
  	super.markEdited();
    sourceTree.invalidate();
  }

  public void markChanged() {
  	super.markChanged();
    sourceTree.invalidate();
  }

  public String getContent() {
  	String text = getText();

  	if (text.length() > 5)
  	  return text.substring(3, text.length() - 2);
  	else
  	  return "";
  }

  public int getLength() {
    return ((edited && tree != null) ? tree.getVisibleWidth() : text.length());
  }

  public ParseNodeList getTree() {
    return ((edited) ? tree : null);
  }

  public String getText() {
    // An unedited comment without a tree builds one first; an edited one without a tree returns
    // its raw text.
    if (tree == null)
      if (edited)
        return (text);
      else
        ensureTree();  	   	 

    char[] buffer = new char[tree.getVisibleWidth()];
    tree.writeVisibleChars(buffer, 0);
    return new String(buffer);
  }

  public void dump() {
    System.out.println("AskCommentDocProPure <begin>=\'" + text + "\'");
    if (tree != null)
      tree.updateAll();
    System.out.println("AskCommentDocProPure <end>");
  }

  public void copyChars(char[] target, int offset) {
  	if (edited && tree != null)
  	  tree.writeVisibleChars(target, offset);
  	else
  	  text.getChars(0, text.length(), target, offset);
  }	
}
