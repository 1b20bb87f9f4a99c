package unnamed;

import java.util.StringTokenizer;

public class DocumentedDeclaration extends DeclarationBase implements SourceTree {
  public ProDocComment comment = null;
  public boolean initialized = false;
  /** The token holding the declared type (see addHeader). */
  public AskNameToken typeToken = null;
  
  /** 
   * Create an empty declaration.
   */
  public DocumentedDeclaration() {
  }

  /** 
   * Allocate a new declaration node backed by a comment.
   *
   * @param text        character array.
   * @param offset      start of the text in char array.
   * @param length      length of the text in char array.
   * @param outerScope  scope where the declaration resides.
   */
  public DocumentedDeclaration(char[] text, int offset, int length, Scope outerScope) {
    super(outerScope, offset);
    comment = new InitializerExpr(text, offset, length, outerScope, this);
  }

  /**
   * Return a copy of this node.
   */
  public Object clone() {
    return copyTo(new DocumentedDeclaration());
  }

  /**
   * Link comment and declaration once, on first use.
   */
  private void initialize() {
    // The flag is set first, so the calls below that reach back into this node do not start
    // initialize again.
    if(!initialized) {
      initialized = true;
      comment.markEdited();
      comment.link((ParseNode)this);
      EndMarker m = new EndMarker();
      m.appendTo((ParseNode)comment);
      comment.invalidate();
    }
  }

  /**
   * Copy method used by clone().
   */
  public Object copyTo(DocumentedDeclaration clone) {
    // The comment is shared, not copied, so a clone and its source edit the same comment.
    clone.comment = comment;
    clone.initialized = initialized;
    return super.copyTo(clone);
  }

  /**
   * Initialize before building the tree.
   */
  public void prepareTree() {
    initialize();
    buildTree();
  }

  public CommentNode getComment() {
    return comment;
  }

  /**
   * If initialized report the length of the new tree else report the length of the comment.
   */
  public int getLength() {
    // Before initialize the declaration is still only the comment text, so length, tree and output
    // all come from the comment.
    return initialized ? super.getLength() : (comment  != null ? comment.getLength() : 0);
  }

  /**
   * If initialized return the new tree else the tree of the comment.
   */
  public ParseNodeList getTree() {
    return initialized ? super.getTree() : comment.getTree();
  }

  /** The type named by the header's type token; without a header, the one DeclarationBase reads. */
  public TypeRef getTypeRef() {
    if (typeToken == null)
      return super.getTypeRef();
    return new ImplementsItem(typeToken, (AbstractSourceFile)getSourceFile());
  }

  public void setTypeToken(AskNameToken token) {
    typeToken = token;
  }

  public void setNameToken(AskNameToken token) {
    setName((AskName)token);
  }

  /**
   * Builds the declaration's own nodes from the comment's content, "type name" as addHeader
   * writes it, unless it has nodes already.
   */
  private void buildTree() {
    if (!tokens.isEmpty() || comment == null)
      return;
    StringTokenizer words = new StringTokenizer(comment.getContent());
    String type = words.hasMoreTokens() ? words.nextToken() : "";
    String name = words.hasMoreTokens() ? words.nextToken() : "";
    addHeader(name, type, null);
  }

  public void addHeader(String name, String type, String flags) {
    TextBlock token = new TextBlock("/*#");
    appendChild(token);
    appendChild(new SeparatorElement());
    AskNameToken ntoken = new AskNameToken(type);
    appendChild((ParseNode)ntoken);
    setTypeToken(ntoken);
    appendChild(new SeparatorElement());
    ntoken = new AskNameToken(name);
    setNameToken(ntoken);
    appendChild((ParseNode)ntoken);
    appendChild(new SeparatorElement());
    token = new TextBlock("*/");
    appendChild(token);
  }


  public void setInitializer(String text){
  }
  public void setModifiers (int flags) {
    // Every setter runs initialize first, so the tree exists before it is changed.
    initialize();
    super.setModifiers(flags);
  }

  public void setName(String name) {
    initialize();
    super.setName(name);
  }
  public void setTypeName(String name) {
    initialize();
    super.setTypeName(name);
  }

  /**
   * Write, depending on the initialization, either as the list or the original text.
   *
   * @param buffer  character array.
   * @param offset  put characters at here.
   */
  public void writeTo(char[] buffer, int offset) {
    if(initialized)
      super.writeTo(buffer, offset);
    else if(comment != null)
      comment.writeTo(buffer,offset);
  }
}
