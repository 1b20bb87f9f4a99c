package unnamed;

import java.util.Enumeration;

/**
 * Declaration that can be grouped with neighbouring declarations (see the KIND constants).
 * A grouped declaration is split back into plain declarations before it is changed.
 */
public class FinallyBlock extends DelphiDeclaration implements CodeElement
{
  /**
   * Group links: head is the first declaration of the group (this declaration itself when link
   * gets null), next is the declaration whose base type the group shares.
   */
  public FinallyBlock head, next;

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

  public FinallyBlock() {}

  public FinallyBlock(AskScope p_owner, int p_pos, FinallyBlock head, byte k)
  {
    super(p_owner, p_pos);
    link(head, k);
  }

  public FinallyBlock(AskScopeReference p_owner, FinallyBlock head, byte k)
  {
    super(p_owner);
    link(head, k);
  }

  public Object clone()
  {
    return transform(new DelphiDeclaration());
  }

  /**
   * Copies this declaration into dest; a grouped declaration is written out as a plain one.
   */
  public Object transform(DelphiDeclaration dest)
  {
    super.copyInto(dest);
    if (kind==KIND_PLAIN) return dest;

    // The shared type text is read from the head's next declaration, so for a grouped declaration
    // head and head.next must both be set.
    String baseType = head.ensureBody().getBaseType().getTypeText();

    if (kind!=KIND_FINALLY) {
      // Drops leading tokens of type below 4 so the copied declaration starts at its first real
      // token before the type is appended.
      while (dest.getTokenList().getFirst().getTokenType() < 4)
        dest.getTokenList().getFirst().delete();

      dest.appendChild(new SeparatorElement());
      dest.appendChild(new DelphiNamedType(baseType, (AbstractSourceFile)getSourceFile()));

      // keep the modifiers across the access reset
      int modifiers = dest.getModifiers();
      dest.setAccess(0);
      dest.setModifiers(modifiers);
    }

    if (kind!=KIND_FINALLY) {
      // Assumes a token of type 58 is present; if findLastOfType returns null, insertAfter fails.
      ParseNode last = dest.getTokenList().findLastOfType(58);
      new AskOperatorToken(59).insertAfter(last);
      last.delete();
    }

    return dest;
  }

  /**
   * Returns the next FinallyBlock of kind KIND_FINALLY, or this declaration if it is plain
   * or a token of type 4 comes first.
   */
  public ParseNode findEndBlock() 
  {
    // A plain declaration is its own block end.
    if (kind == KIND_PLAIN) return this;
    ParseNode p = this;
    // Walks forward through the following nodes and stops at the first FinallyBlock of kind
    // KIND_FINALLY; reaching a token of type 4 first means there is no end, so this declaration is
    // returned.
    while (!(p instanceof FinallyBlock) ||
		((FinallyBlock)p).getGroupKind()!=KIND_FINALLY) {
      if (p.getTokenType() == 4) return this;
      p = p.getNextNode();
    }
    return p;
  }

  public FinallyBlock ensureBody() {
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
    // The delegate is replaced after emitJumps splits the group, so later changes reach this
    // declaration's own type and not the type the group shares.
    return new AskType() {
      private AskType delegate = head.ensureBody().getBaseType();
      
      public String getClassName() {return delegate.getClassName();}
      public SourceFileSymbol getOwnerSymbol() {return delegate.getOwnerSymbol();}
      public String getTypeText() {return delegate.getTypeText();}
      public Enumeration getElements() {return delegate.getElements();}
      public void setClassName(String nm) {
        if (emitJumps()) delegate=getAskType();
        delegate.setClassName(nm);
      }
      public void setTypeText(String s) {
        if (emitJumps()) delegate=getAskType();
        delegate.setTypeText(s);
      }
      public String toString() {return delegate.toString();}
    }; 
  }
  
  /** INTERNAL METHOD */
  public void link(FinallyBlock head, byte kind){
    this.kind = kind;
    // A null head makes this declaration the head of its own group.
    this.head = head==null? this: head;
    
    ((AskScopeReference)this).position=((AskScopeReference)(this.head)).position;
  }

  public void setNext(FinallyBlock next)
  {
    this.next = next;
  }

  public void setKind(byte kind)
  {
    this.kind = kind;
  }
  
  public byte getGroupKind() {return kind;}
  
  /**
   * Splits the group starting at the head into plain declarations.
   *
   * @return false if this declaration is already plain
   */
  public boolean emitJumps()
  {
    if (kind==KIND_PLAIN) return false;
    FinallyBlock head0 = head;
    
    // The type text is read before the loop because splitting changes the kinds that the group
    // depends on.
    final String baseType = head.ensureBody().getBaseType().getTypeText();
    
    do {
      final byte    oldKind     = head0.kind;
      // The kind is cleared first so that getType calls made while rewriting this member return
      // its plain base type.
      head0.setKind(KIND_PLAIN);

      if (oldKind != KIND_FINALLY)
      {
	// Leading tokens of type 0 are dropped so that the separator and type are appended after a
	// real token.
	while (head0.getTokenList().getFirst().getTokenType() == 0) 
	  head0.getTokenList().getFirst().delete();

	head0.appendChild(new SeparatorElement());

	head0.appendChild(new DelphiNamedType(baseType, (AbstractSourceFile)getSourceFile()));

	head0.appendChild(new AskOperatorToken(59));

	int position0 = ((AskScopeReference)head0).position;
	((AskScopeReference)head0).position=0;

	head0.setPosition(position0);
      }

      if (oldKind != KIND_FINALLY) {
        // The last type-58 token is replaced by a type-61 token; a member without one fails here.
        ParseNode initialization = head0.getTokenList().findLastOfType(58);
        new AskOperatorToken(61).insertAfter(initialization);
        initialization.delete();
      }

      while (head0.getPrevNode().getTokenType() == 0) 
	head0.getPrevNode().delete();

      // Each split member is fenced by end markers unless a type-1 token already borders it, and
      // gets a section marker in front.
      if (head0.getPrevNode().getTokenType() != 1)
	new EndMarker().insertBefore((ParseNode)head0);

      new SectionMarker().insertBefore((ParseNode)head0);

      if (head0.getNextNode().getTokenType() != 1)
	new EndMarker().insertAfter((ParseNode)head0);

      // The KIND_FINALLY member ends the group; a type-4 token met first also ends the walk.
      if (oldKind == KIND_FINALLY) return true;
      
      ParseNode p=head0.getNextNode();
      while (!(p instanceof FinallyBlock))
      {
	if (p.getTokenType() == 4) return true;
	p = p.getNextNode();
      }
      head0 = (FinallyBlock)p;
    } while (true);
  }

  public void addModifiers(int position) {
    // Any change splits a grouped declaration first so that the change touches only this
    // declaration.
    emitJumps();
    super.addModifiers(position);
  }

  public void removeModifiers(int position) {
    emitJumps();
    super.removeModifiers(position);
  }

  public void setAccess(int position) {
    emitJumps();
    super.setAccess(position);
  }

  public void setModifiers(int position) {
    emitJumps();
    super.setModifiers(position);
  }

  public void remove() {
    emitJumps();
    super.remove();
  }

  public AskType getBaseType(){
    return super.getAskType();
  }
}
