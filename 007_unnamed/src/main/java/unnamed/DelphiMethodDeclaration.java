package unnamed;

import com.cyrenia.together.impl.ask.common.ErrorIgnorer;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Method declaration whose parameters are kept in its token list.
 */
public class DelphiMethodDeclaration extends ElementOwner {

  /**
   * INTERNAL CONSTRUCTOR. DO NOT USE.
   */
  public DelphiMethodDeclaration() { }

  /**
   * INTERNAL CONSTRUCTOR. DO NOT USE.
   */
  public DelphiMethodDeclaration(AskScope owner, int line) {
    super(owner, line);
  }

  /**
   * INTERNAL CONSTRUCTOR. DO NOT USE.
   */
  public DelphiMethodDeclaration(AskScopeReference owner) {
    super(owner);
  }

  /**
   * Adds a new parameter next to <code>pos</code>, or as the first parameter if no
   * placement is found.
   * @param pos the reference position
   * @param after whether the parameter is placed after <code>pos</code>
   * @param type the type of the parameter
   * @param name the name of the parameter
   * @return the added parameter, or <code>null</code> if type or name is null
   * @see #removeField
   * @see #getFields
   * @see #findParameter
   */
  public AskParameter addParameter(Flaggable pos, boolean after, String type, String name)
  {
    if (name==null || type==null) return null;

    Object p=null;
    ParameterDeclaration param = new ParameterDeclaration(this, 0);
    param.appendChild(new AskNameToken(name));
    param.appendChild(new SeparatorElement());
    param.appendChild(new DelphiNamedType(type, getErrorHandler()));

    ParseNode placement=findPlacement(pos, after);
    if (placement==null) {
      // With no placement, the parameter goes right after the opening type-63 token; if the list
      // has no such token, placement stays null and the insert fails.
      placement=((AskTokenList)this).tokens.findFirstOfType(63);
      // A type-8 node after the bracket means parameters already follow, so a separator is needed
      // after the new one.
      ParseNode following=((AskTokenList)this).tokens.findNextOfType(placement, 8);
      param.insertAfter(placement);
      if (following!=null) {
        // other parameters follow: separate them
        (new AskOperatorToken(58)).insertAfter((ParseNode)param);
      }
    } else if (after) {
      // For after, the parameter goes after the placement node, which findPlacement returns as
      // the node of pos itself.
      param.insertAfter(placement);
      (new AskOperatorToken(58)).insertAfter(placement);
    } else {
      param.insertBefore(placement);
      (new AskOperatorToken(58)).insertBefore(placement);
    }
    
    markModified();
    return param;
  }

  /**
   * NOT SUPPORTED. Always returns null.
   */
  public AskBody addMethod(AskBody pos, boolean after, String methodName)
  {
    // not supported
    return null;
  }
  
  public Object clone()
  {
    return transform((ElementOwner) new DelphiMethodDeclaration());
  }

  /**
   * Attaches the token list to this method and, unless a token of type 143 is present,
   * replaces a trailing token of type 59 by a block of tokens 143 and 144.
   */
  public void emitEnterExit() {
    getTokenList().attach((Object)this);

    // A type-143 token marks a body that already exists, so calling this again adds nothing.
    if (getTokenList().findFirstOfType(143)==null) {
      // A trailing type-59 token is replaced, so the 143/144 block ends the declaration.
      if (getTokenList().getLast().getTokenType()==59) getTokenList().getLast().delete();

      getTokenList().add((ParseNode)new TokenNode(143));

      getTokenList().add((ParseNode)new EndMarker());

      getTokenList().add((ParseNode)new TokenNode(144));
    }
  }

  /**
   * Creates a copy of this method whose name is qualified with the owner's name and
   * inserts it into the given unit.
   * @param i the unit to receive the copy
   * @return the copy, or null if this method has no owner
   */
  public AskLocalMethod getRef(SourceFileSymbol i) {
    if (!hasOwner()) return null;
    // The owner's name becomes the qualifier, as in Owner.name, with a type-56 token between them.
    AskScopeReference owner = (AskScopeReference)getTypeAbstract();

    QualifiedMethod method = new QualifiedMethod((DelphiMethodDeclaration)clone());
    IdentifierNode nameAttribute = (IdentifierNode)method.getNameElement();

    (new AskNameToken(owner.getName())).insertBefore((ParseNode)nameAttribute);
    (new AskOperatorToken(56)).insertBefore((ParseNode)nameAttribute);

    // Only the original is validated; the copy is marked modified separately below.
    validate();
    
    method.setOuterScope((DelphiUnit)i);
    ((DelphiUnit)i).insertSymbol(null, true, method);
    method.emitEnterExit();
    // Clears the bits 0x400 and 0x800 of the copy's modifiers.
    method.setModifiers(method.getModifiers() & ~0xc00);
    markModified();
    method.markModified();
    
    return method;
  }

  /**
   * Always returns null.
   */
  public String getSuperClassName() {
    return null;
  }

  /**
   * Returns the text from the first token up to the first token of type 59, or up to the
   * end if there is none.
   */
  public String getDeclarationString() {
    ParseNode end = ((AskTokenList)this).tokens.findFirstOfType(59);
    if (end==null) end = ((AskTokenList)this).tokens.getEnd();
    return ((AskTokenList)this).tokens.getTextRange(((AskTokenList)this).tokens.getFirst(), end);
  }

  /**
   * Returns the first parameter.
   * @return the first parameter, or null
   */
  public AskParameter getFirstVariable() {
    return (AskParameter)((AskTokenList)this).tokens.findFirstOfType(8);
  }

  /**
   * Finds a parameter by name.
   * @param name the name of the parameter
   * @return the parameter, or null if none has this name
   */
  public AskParameter findParameter(String name) {
    ParseNode hook=((AskTokenList)this).tokens.findFirstOfType(63);
    if (hook==null) return null;
    // Scanning stops at the closing type-64 token or at a type-4 token, so a missing close bracket
    // cannot make the scan run past the declaration.
    for(; hook.getTokenType()!=64 &&
	    hook.getTokenType()!=4; hook=hook.getNextNode()) {
      if (hook.getTokenType()==8 &&
	  (((AskParameter)hook).getName()).equals(name)) return (AskParameter)hook;
    }
    return null;
  }

  /**
   * Returns the first type token (type 17 before type 59), or null.
   */
  public AskType getSuperType() {
    return (AskType)((AskTokenList)this).tokens.findFirstOfTwo(17, 59);
  }
   
  /**
   * Always returns true.
   */
  public boolean isInner() {  return true; }

  /**
   * Returns an enumeration of the parameters of this method.
   */
  public Enumeration getFields() {
    Vector v=new Vector(10);
    ParseNode hook=((AskTokenList)this).tokens.findFirstOfType(63);
    if (hook==null) return v.elements();
    for(; hook.getTokenType()!=64 &&
	    hook.getTokenType()!=4; hook=hook.getNextNode()) {
      if (hook.getTokenType()==8) {
	v.addElement((AskParameter)hook);
      }
    }       
    return v.elements();
  }

  /**
   * Only marks this method as modified.
   */
  public void validate() {
    markModified();
  }
  
  /**
    * @see #validate()
    */
  public void update() {
    validate();
  }

  /**
   * Removes the given parameter together with one adjacent separator.
   */
  public void removeField(AskParameter pos){
    if (!(pos instanceof ParameterDeclaration)) return;
    // Removes the following separator first; for the last parameter it removes the preceding one,
    // so that no leading or doubled separator is left.
    ParseNode td = ((AskTokenList)this).tokens.findNextAny((ParameterDeclaration)pos,
      58, 8, 64);
    if (td==null) {
      td = ((AskTokenList)this).tokens.findPrevAny((ParameterDeclaration)pos,
	58, 8, 63);
      if (td!=null) td.delete();
    } else td.delete();
    ((ParameterDeclaration)pos).delete();
    markModified();
  }

  /**
   * Does nothing.
   */
  public void removeMethod(AskBody method) {
  }

  /**
   * Only marks this method as modified.
   */
  public void setSuperClassName(String qName) {
    markModified();  
  }

  /**
   * INTERNAL METHOD. Constructor method.
   */
  public void setOuterScope(AskScope p) {
    super.setOuterScope(p);
    // reset the backpointers to the method
    ParseNode hook=getTokenList().findFirstOfType(63);
    if (hook==null) return;
    for(; hook.getTokenType()!=64 &&
	    hook.getTokenType()!=4; hook=hook.getNextNode())
      if (hook.getTokenType()==8)
	((ParameterDeclaration)hook).setOwner(this);
  }

  /**
   * Replaces the tokens between the parameter brackets by the parsed text of
   * <code>name</code>; a null or empty name clears them.
   * @return false if the brackets are missing or the text does not parse
   */
  public boolean implementsInterface(String name){
    ParseNode h = ((AskTokenList)this).tokens.findFirstOfType(63);
    if (h==null) return false;
    ParseNode close = ((AskTokenList)this).tokens.findNextOfType(h, 64);
    if (close==null) return false;
    if (name!=null && name.length()!=0) {
      ParseNodeList parsed = 
	  (new AskParser(name, ErrorIgnorer.getInstance())).parseAndBuild(this);
      if (parsed==null) return false;
      // The old content is removed only after parsing succeeds, so a failed parse leaves the
      // brackets unchanged.
      ParseNodeList.removeBetween(h, close);
      parsed.moveToEnd(h);
    } else ParseNodeList.removeBetween(h, close);
    markModified();
    return true;
  }

  /**
   * Replaces the parameters of this method by the ones moved out of <code>source</code>.
   */
  public void moveParametersFrom(DelphiMethodDeclaration source) {
    ParseNode hook=((AskTokenList)this).tokens.findFirstOfType(63);
    if (hook==null) return;
    ParseNode close = ((AskTokenList)this).tokens.findNextOfType(hook, 64);
    if (close==null) return;
    // Existing parameters are removed even when source has no brackets, which leaves this method
    // with none.
    ParseNodeList.removeBetween(hook, close);

    // scan the source for parenthesis
    ParseNode se=source.getTokenList().findFirstOfType(63);
    if (se!=null) {
      ParseNode ehook = se.getNextNode();
      // Assumes source has a type-64 or type-4 token after its opening bracket; the next node is
      // saved before detach because detaching cuts the link.
      while(ehook.getTokenType()!=64 &&
	      ehook.getTokenType()!=4) {
        ParseNode nx = ehook.getNextNode();
        ehook.detach();
        // Each moved node is inserted after the previous one, so the source order is kept.
        ehook.insertAfter(hook);
        hook=ehook;
        ehook=nx;      
        if (hook.getTokenType()==8)
	  ((ParameterDeclaration)hook).setOwner(this);
      }
    }
    markModified();
  }
  
  /**
   * Sets the text of the type returned by {@link #getSuperType()}.
   * Does nothing if the text is null or there is no such type.
   */
  public void addInterface(String interfaceName) {
    if (interfaceName==null) return;
    AskType declType = getSuperType();
    if (declType==null) return;
    declType.setTypeText(interfaceName);
    markModified();
  }

  /**
   * @return an empty enumeration
   */
  public Enumeration getMethods() { return EmptyEnumeration2.empty(); }

  /** Whether the method belongs to a class. */
  public boolean hasOwner() {
    return getOwnerClass() != null;
  }

  /** The class the method belongs to, or null. */
  public ClassSymbol getTypeAbstract() {
    return getOwnerClass();
  }

  /** The file the method is written in, as the type nodes made for it take it. */
  public AbstractSourceFile getErrorHandler() {
    SourceFileSymbol file = getSourceFile();
    return file instanceof AbstractSourceFile ? (AbstractSourceFile)file : null;
  }

  /** The node of the given parameter in this method's tokens, or null when it is none of them. */
  public ParseNode findPlacement(Flaggable pos, boolean after) {
    return pos instanceof ParseNode ? ((AskTokenList)this).tokens.contains((ParseNode)pos) : null;
  }
}
