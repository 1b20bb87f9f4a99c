package unnamed;

public class CommentDocLinkRose extends DocComment implements EditTracker {
  public CommentDocRose	owner = null;

  /**
   * Default constructor needed for independent creation via clone() method.
   */
  public CommentDocLinkRose() {
  }

  /**
   * Create a JavaDoc comment which links to a RoseJavaDoc comment.
   *
   * @param node  owning comment node.
   */
  public CommentDocLinkRose(char[] text,int offset,int length,Scope outerScope,CommentDocRose node) {
    super(text,offset,length,outerScope);
    owner = node;
  }

  /**
   * Return a copy of this node.
   */
  public Object clone() {
    return copyTo(new CommentDocLinkRose());
  }

  /**
   * Copy method used by clone().
   */
  public Object copyTo(CommentDocLinkRose clone) {
    clone.owner = owner;
    return super.copyTo(clone);
  }

  /**
   * Release the generated nodes after unlinking this node.
   */
  public void unlink() {
    super.unlink();
    releaseNodes();
  }

  /**
   * Clear node for regeneration, mark as changed.
   */
  public void markEdited() {
    invalidate();
    releaseNodes();
    super.notifyModified();
  }

  /**
   * Invalidate the text and drop the owner reference without releasing
   * the generated nodes, mark as changed.
   */
  public void markChanged () {
    // Unlike markEdited, the owner and its nodes stay in the list; only the link back is dropped.
    invalidate();
    owner = null;
    super.notifyModified();
  }

  /**
   * True once the link to the owning comment is dropped: the generated text is then gone.
   */
  public boolean isReleased() {
    return owner == null;
  }

  /**
   * Return the length of associated text node, 0 once released.
   */
  public int getLength() {
      return isReleased() ? 0 : super.getLength();
  }

  /**
   * Return the tree representation, null once released.
   */
  public ParseNodeList getTree() {
    return isReleased() ? null : super.getTree();
  }


  /**
   * Notification that this comment has been changed.
   */
  public void notifyModified() {
    // Any change makes this node release its owner, so the generated javadoc is rebuilt from
    // scratch.
    markEdited();
  }

  /**
   * Dump the comment to System.out.
   */
  public void dump() {
    System.out.println("AskCommentDocLinkRose: ");
    super.dump();
    System.out.println("AskCommentDocLinkRose <end>");
  }

  /**
   * Notify the referencing RoseJavaDoc comment node that this JavaDoc object has been deleted.
   * There is a 1-1 relationship between those node;
   * the reference is being nullified.
   */
  private void releaseNodes() {
    // Returns at once once the owner is gone, so releasing twice does nothing.
    if (owner == null)
      return;

    // Destroy the generated tree
    ParseNode n = owner.nextSibling ();
    // The white space tokens after the owner are unlinked before the owner itself, because they
    // are reached through owner.nextSibling().
    while (n.type() == 0) {
      ParseNode nn = n;
      n = n.nextSibling ();
      nn.unlink();
    }
    // Also destroy owner (remove its reference from the Javadoc backpointer)
    owner.unlink(); 
    owner = null; 
  }

  /**
   * Copy the text to the buffer only if not released yet.
   */
  public void writeTo(char[] buffer,int offset) {
    if(!isReleased())
      super.writeTo(buffer,offset);
  }

  /**
   * Make sure this Javadoc node has its tree.
   */
  public void ensureTree() {
    super.ensureTree();
    // Add an end marker after the tokens
    tree.addLast(new EndMarker());
  }
}
