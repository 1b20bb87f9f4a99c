package unnamed;

import java.util.Enumeration;

/**
 * A scope member whose FQ name is its key, "Member%owner.name".
 */
public class MemberSymbol extends LocalScope implements TypeSymbol
//================================================
  {

  
//-----------------------

  public MemberSymbol()  // for clone
  //--------
    { }


  public MemberSymbol(Scope outerScope, int attributes)
  //------------------------------------
    { super(outerScope, attributes); }


  public MemberSymbol(LocalScope parentScope)
  //-------------------------
    {
    super(parentScope);
    }


//-----------------------

  public Object clone()
  //-------------------
    { return copyTo(new MemberSymbol()); }


//-----------------------

  public Object copyTo(MemberSymbol newNode)
  //------------------------------------
    {
    super.copyInto(newNode);
    return newNode;
    }


//-----------------------

  public AskLocalMethod getRef(SourceFileSymbol file)
  //---------------------------------------------
    {
    return null;
    }


//-----------------------

  public ClassSymbol getOwnerClass()
  //--------------------------------
    {
    // Walks up the parent scopes to the nearest ClassSymbol; returns null if there is none.
    LocalScope s = parentScope; 
    while (s != null)
      if (s instanceof ClassSymbol)
        return (ClassSymbol)s;
      else
        s = s.parentScope;
    return null;
    }


//-----------------------

  public TypeSymbol asTypeSymbol()
  //------------------------------
    { return this; }


//-----------------------

  public String getFQName()
  //------------------
    {
    return getKey();
    }


//-----------------------

  public String getKey()
  //--------------------
    {
    ClassSymbol owner = getOwnerClass();
    StringBuffer key = new StringBuffer("Member%");
    if (owner != null)
      key.append(owner.getFQName())
        .append('.');
    return key
      .append(getName())
      .toString()
      ;
    }


// **************************************************************************
// ******************  doc tags (the Namespace of a symbol) *****************
// **************************************************************************

//-----------------------

  /**
   * The documentation comment right in front of this member (through a tool marker first), with
   * only blanks and line ends between them, or at the front of its own tokens; else null. A later
   * name of a list ("int a, b;") has the list's, as javadoc gives it.
   */
  public CommentNode getDocComment()
  //--------------------------------
    {
    CommentNode marker = CommentMarker.findAttached(this);
    if (marker != null)
      return marker;
    for (ParseNode p = getPrev(); p != null && p != this; p = p.getPrev())
      {
      if (p instanceof CommentNode)
        return ((CommentNode)p).getKind() == 2 ? (CommentNode)p : null;
      if (p instanceof VariableDeclarator && this instanceof VariableDeclarator && ((VariableDeclarator)p).head == ((VariableDeclarator)this).head)
        return ((VariableDeclarator)p).getDocComment();
      if (p instanceof DeclarationSplit && this instanceof DeclarationSplit && ((DeclarationSplit)p).root == ((DeclarationSplit)this).root)
        return ((DeclarationSplit)p).getDocComment();
      int type = p.getType();
      // a declaration (C++'s reads type 0, as blank text does) ends the walk
      if (type != 0 && type != 1 && type != 3 || p instanceof AskScopeReference)
        break;
      }
    // else one the member carries at the front of its own tokens
    for (ParseNode p = tokens.getFirst(); p != null && p != tokens.getEnd(); p = p.getNext())
      {
      if (p instanceof CommentNode)
        return ((CommentNode)p).getKind() == 2 ? (CommentNode)p : null;
      int type = p.getType();
      if (type != 0 && type != 1 && type != 3)
        return null;
      }
    return null;
    }

  /**
   * Puts the comment on its own line at the front of this member's own tokens, so that it goes
   * with the member where the member is copied or moved.
   */
  public void attachDocComment(ParseNode comment)
  //---------------------------------------------
    {
    tokens.addFirst(new EmptyNode((short)1));
    tokens.addFirst(comment);
    }

  /** A copy of the node; a member's doc comment in front of it (getDocCommentBefore) goes with the copy, at its front. */
  public static ParseNode copyWithDocComment(ParseNode node)
  //--------------------------------------------------------
    {
    ParseNode copy = (ParseNode)node.clone();
    ParseNode doc = node instanceof MemberSymbol ? ((MemberSymbol)node).getDocCommentBefore() : null;
    if (doc != null)
      ((MemberSymbol)copy).attachDocComment((ParseNode)doc.clone());
    return copy;
    }

  /** The doc comment in front of this member (getDocComment), with only blanks and line ends between them; else null. */
  public ParseNode getDocCommentBefore()
  //------------------------------------
    {
    ParseNode doc = (ParseNode)getDocComment(), p = getPrev();
    while (p != null && p != doc && p.getType() >= 0 && p.getType() < 4 && !(p instanceof AskScopeReference))
      p = p.getPrev();
    return doc != null && p == doc ? doc : null;
    }

  /** Takes the doc comment in front of this member (getDocComment) out of the source, with the blanks and line ends between them. */
  public void removeDocComment()
  //----------------------------
    {
    ParseNode doc = getDocCommentBefore();
    if (doc == null)
      return;
    while (getPrev() != doc)
      getPrev().detach();
    doc.detach();
    }

  /** The flag the model reads as read-only (SciSymbol.isReadOnly): the member's text is read-only. */
  public boolean isModified()
  //-------------------------
    {
    return isReadOnly();
    }

  public AskTag findEntry(String name)
  //----------------------------------
    {
    CommentNode comment = getDocComment();
    return comment == null ? null : comment.findTag(name);
    }

  /** Sets the tag to the value; a missing tag is added at the end of the comment. */
  public AskTag findEntryIn(String name, String value)
  //--------------------------------------------------
    {
    AskTag tag = findEntry(name);
    if (tag == null)
      return addEntry(null, true, name, value);
    tag.setValue(value);
    notifyChanged();
    return tag;
    }

  public String resolveName(String name)
  //------------------------------------
    {
    AskTag tag = findEntry(name);
    return tag == null ? null : tag.getValue();
    }

  /** The text of the documentation comment as written (delimiters and line prefixes, which setScopeName keeps), null without one. */
  public String getScopeName()
  //--------------------------
    {
    CommentNode comment = getDocComment();
    return comment == null ? null : comment.getText();
    }

  public void setScopeName(String text)
  //-----------------------------------
    {
    CommentNode comment = getDocComment();
    if (comment instanceof AbstractComment)
      {
      ((AbstractComment)comment).setContent(text);
      notifyChanged();
      }
    }

  public void removeEntry(AskTag entry)
  //-----------------------------------
    {
    CommentNode comment = getDocComment();
    if (comment instanceof AbstractComment)
      {
      ((AbstractComment)comment).removeTag(entry);
      notifyChanged();
      }
    }

  /** A member without a documentation comment gets one in front of it for its first tag. */
  public AskTag addEntry(AskTag anchor, boolean append, String name, String text)
  //-----------------------------------------------------------------------------
    {
    CommentNode comment = getDocComment();
    if (comment == null)
      {
      char[] open = "/**\n */".toCharArray();
      JavaDocComment doc = new JavaDocComment(open, 0, open.length, getEnclosingScope() instanceof Scope ? (Scope)getEnclosingScope() : null);
      attachDocComment(doc);
      comment = doc;
      }
    AskTag tag = comment.createTag(name, text);
    // Plain (non-documentation) comments make no tags.
    if (tag == null)
      return null;
    comment.addTag(anchor, !append, tag);
    notifyChanged();
    return tag;
    }

  public Enumeration getEntries()
  //-----------------------------
    {
    CommentNode comment = getDocComment();
    return comment == null ? EmptyEnumeration2.empty() : comment.getTags();
    }


// **************************************************************************
// *************************  access to class and utl ************************
// **************************************************************************


//-----------------------

  public  boolean isClassMember()
  //-----------------------------
    {
    return parentScope instanceof ClassSymbol;
    }

//-----------------------

  public boolean isTopLevel()
  //-------------------------
    {
    return Modifiers.isTopLevel(getModifiers());
    }


// **************************************************************************
// ******************************  cache flags ******************************
// **************************************************************************

//-----------------------

  public void clearCache()
  //----------------------
    {
    }

//-----------------------

  public void setCommentedOut(boolean flag)
  //--------------------------
    {
    // The top-level modifier is taken to mean the member is commented out; a request for the state
    // it is already in does nothing.
    if (isTopLevel() && flag || !isTopLevel() && !flag)
      return; // already in the requested state
    if (flag) 
      {    
// add /* and */ around the member
      String m = new String(ParseNodeList.extractChars(tokens.getFirst(), tokens.getLast()));
      if (m.indexOf("/*") >= 0) // there are already some /* comments */
        return;
      if (m.lastIndexOf("*/") >= 0) // the comment in comment is not allowed
        return;
      // Tokens 79 and 80 act as the comment open and close markers, each with a blank next to the
      // member.
      tokens.addFirst(new BlankText());
      tokens.addFirst(new AskOperatorToken(79));
      tokens.addLast(new BlankText());
      tokens.addLast(new AskOperatorToken(80));
      }       
    else 
      {    
// remove /* and */ around the member
      ParseNode start = tokens.findFirstOfType(79);
      if (start != null) 
        { // delete the zero-width nodes following the "start" token
        ParseNode nn = start.getNextNode();
        // Removes the zero-width nodes beside the marker, which include the blank added when
        // commenting out.
        while (nn.getWidth() == 0)
          {
          nn.unlink();
          nn = start.getNextNode();
          }
        start.unlink();
        }
      ParseNode end = tokens.findLastOfType(80);
      if (end != null)
        {
        ParseNode nn = end.getPrevNode();
        while (nn.getWidth() == 0)
          {
          nn.unlink();
          nn = end.getPrevNode();
          }
        end.unlink();
        }
      }        
    }

  /** The node that names the member (its name token). */
  public ParseNode getNode()
  //------------------------
    {
    return getNameToken();
    }

  /** Renames the member through its name token. */
  public void setName(String name)
  //------------------------------
    {
    if (getNameToken() instanceof AskName)
      ((AskName)getNameToken()).setName(name);
    else if (getNameToken() instanceof TokenText) // a scoped name (C++): its name part is renamed in place
      ((TokenText)getNameToken()).setText(name);
    else
      setName((AskName)new AskNameToken(name));
    }

  /** The length of the member's text in the source. */
  public long getSize()
  //-------------------
    {
    return getLength();
    }

  /** The member as it is shown: its name. */
  public String getDisplayName()
  //----------------------------
    {
    return getName();
    }

  /** The language of the member's file, as the model and the rename compare it ("java"). */
  public String getShortName2()
  //---------------------------
    {
    return getLanguage();
    }

  /** The one code-model (Sci) wrapper made for this symbol, kept on it by the Sci layer. */
  public Object sciObject;

  public Object getSciObject()
  //-------------------------
    {
    return sciObject;
    }

  public void setSciObject(Object o)
  //--------------------------------
    {
    sciObject = o;
    }

  /** Same as getSciObject. */
  public Object getWrapper()
  //------------------------
    {
    return sciObject;
    }

  /** Swaps in a new Sci wrapper (the value this symbol maps to) and returns the old one. */
  public Object transform(Object value)
  //-----------------------------------
    {
    Object old = sciObject;
    sciObject = value;
    return old;
    }

  /** The value this symbol maps to: its Sci wrapper. */
  public Object getValue2()
  //-----------------------
    {
    return sciObject;
    }

  /** Whether the member is in effect, i.e. not commented out (see setCommentedOut). */
  public boolean isEnabled()
  //------------------------
    {
    return !isTopLevel();
    }
}
