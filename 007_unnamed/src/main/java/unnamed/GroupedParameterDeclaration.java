package unnamed;

import java.util.Enumeration;

/**
 * Parameter-like declaration that can be grouped with neighbouring declarations (see the
 * KIND constants). A grouped declaration is split back into plain declarations before it
 * is changed.
 */
public class GroupedParameterDeclaration extends ParameterDeclaration implements CodeElement
{
  public GroupedParameterDeclaration head, next;

  public byte kind;

  /**
   * Constant for KIND field.
   */
  public final static byte KIND_PLAIN    = 0;
  /**
   * Constant for KIND field.
   */
  public final static byte KIND_TRY      = 1;
  /**
   * Constant for KIND field.
   */
  public final static byte KIND_CATCH    = 2;
  /**
   * Constant for KIND field.
   */
  public final static byte KIND_FINALLY  = 3;


  /**
   * Error handler given to the type that is written when the group is split.
   */
  public AbstractSourceFile declaredType;
    
  public GroupedParameterDeclaration() {}

  public GroupedParameterDeclaration(DelphiMethodDeclaration p_owner, int p_pos, GroupedParameterDeclaration head, byte k, AbstractSourceFile declType)
  {
    super(p_owner, p_pos);
    link(head, k);
    declaredType=declType;
  }

  /**
   * Copies this declaration into a new plain ParameterDeclaration.
   */
  public Object clone()
  {
    return copyInto(new ParameterDeclaration());
  }

  public Object writeCode(DelphiDeclaration dest) {
    super.transform(dest);
    if (kind==KIND_PLAIN) return dest;

    // Reads the shared type from the head's next declaration; both head and next must be set for
    // grouped declarations.
    String baseType = head.getNext().getBaseType().getTypeText();
    
    if (kind!=KIND_FINALLY) {
      while (dest.getTokenList().getFirst().getTokenType() < 4)
	dest.getTokenList().getFirst().delete();

      dest.append(new SeparatorElement());
      // write the type name
      dest.append(new DelphiNamedType(baseType, declaredType));
      dest.append(new AskOperatorToken(59));

      // keep the modifiers across the access reset
      int modifiers = dest.getModifiers();
      dest.setAccess(0);
      dest.setModifiers(modifiers);
    }
    
    if (kind!=KIND_FINALLY) {
      ParseNode init = dest.getTokenList().findLastOfType(58);
      (new AskOperatorToken(61)).insertAfter(init);
      init.delete();
    }

    return dest;
  }

  /**
   * Returns the next FinallyBlock of kind KIND_FINALLY, or this declaration if it is plain
   * or a token of type 4 comes first.
   */
  public ParseNode findEndBlock() 
  {
    if (kind == KIND_PLAIN) return this;
    ParseNode p = this;
    // Searches for a FinallyBlock, not a GroupedParameterDeclaration, so for a group made only of
    // GroupedParameterDeclaration it usually returns this.
    while (!(p instanceof FinallyBlock) ||
		((FinallyBlock)p).getGroupKind()!=KIND_FINALLY) {
      if (p.getTokenType() == 4) return this;
      p = p.getNextNode();
    }
    return p;
  }
  
  public GroupedParameterDeclaration getNext() {
    return next;
  }

  /**
   * Returns the head of the group, or this declaration if it is plain.
   */
  public ParseNode getBlockHead()
  {
    return (kind==KIND_PLAIN)? this: head;
  }

  /**
   * Returns the declared type. For a grouped declaration the result delegates to the type
   * shared by the group and splits the group before any change.
   */
  public AskType getAskType() { 
    if (kind==KIND_PLAIN) return getBaseType();
    return new AskType() {
      private AskType delegate = head.getNext().getBaseType();
      
      public String getClassName() {return delegate.getClassName();}
      public SourceFileSymbol getOwnerSymbol() {return delegate.getOwnerSymbol();}
      public String getTypeText() {return delegate.getTypeText();}
      public Enumeration getElements() {return delegate.getElements();}
      public void setClassName(String nm) {
        if (emitJumps()) delegate=getAskType();
        delegate.setClassName(nm);
      }
      public void setTypeText(String s) {
        // After a split the delegate becomes this declaration's own plain type.
        if (emitJumps()) delegate=getAskType();
        delegate.setTypeText(s);
      }
      public String toString() {return delegate.toString();}
    }; 
  }
  
  /** INTERNAL METHOD */
  public void link(GroupedParameterDeclaration head, byte kind){
    this.kind = kind;
    this.head = head==null? this: head;
  }

  public void setNext(GroupedParameterDeclaration next)
  {
    this.next = next;
  }

  public void setKind(byte kind)
  {
    this.kind = kind;
  }
  
  public byte getKindRef() {return kind;}
  
  /**
   * Splits the group starting at the head into plain declarations.
   *
   * @return false if this declaration is already plain
   */
  public boolean emitJumps()
  {
    if (kind==KIND_PLAIN) return false;
    GroupedParameterDeclaration head0 = head;
    
    // The shared type is read before the members' kinds are reset.
    String baseType = head.getNext().getBaseType().getTypeText();
    
    do {
      byte    oldKind     = head0.kind;
      head0.setKind(KIND_PLAIN);

      if (oldKind != KIND_FINALLY)
      {
	while (head0.getTokens().getFirst().getTokenType() == 0)
	  head0.getTokens().getFirst().delete();

	head0.append(new SeparatorElement());
	// write the type name
	head0.append(new DelphiNamedType(baseType, declaredType));

	head0.append(new AskOperatorToken(59));
      }

      if (oldKind != KIND_FINALLY) {
	ParseNode init = head0.getTokens().findLastOfType(58);
	(new AskOperatorToken(61)).insertAfter(init);
	init.delete();
      }

      while (head0.getPrev().getTokenType() == 0) 
	head0.getPrev().delete();

      // Split members are separated by a separator unless a type-1 token already comes before
      // them.
      if (head0.getPrev().getTokenType() != 1)
	new SeparatorElement().insertBefore((ParseNode)head0);

      if (oldKind == KIND_FINALLY) return true;
      
      ParseNode p=head0.getNextNode();
      // The next member is the next GroupedParameterDeclaration node; a type-4 token before one ends the split.
      while (!(p instanceof GroupedParameterDeclaration))
      {
	if (p.getTokenType() == 4) return true;
	p = p.getNextNode();
      }
      head0 = (GroupedParameterDeclaration)p;
    } while (true);
  }

  public void finishBlock() {
    // Splitting first leaves the remaining members as plain declarations before this one is
    // detached.
    emitJumps();
    super.detach();
  }

  /** @see ParameterDeclaration#getAskType */
  public AskType getBaseType(){
    return super.getAskType();
  }
}
