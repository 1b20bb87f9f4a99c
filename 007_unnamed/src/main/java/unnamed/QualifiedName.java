package unnamed;

/* QualifiedName node, like [std::]iterator<...>::T
 */
public class QualifiedName extends AbstractNode implements TokenText {
// --------
// methods
// --------
	public QualifiedName() {
		super(7);
	}

	public QualifiedName(AbstractNode alr) { // for QualifiedName copying
		super(alr);
	}
	
	public QualifiedName(String nm){
		super(7);
		name = new IdentToken(nm);
		add((ParseNode)name);
	}

  /**
   * appends the name text, with '.' for each scope separator.
   *
   * @param buf is the buffer where the text is to be appended.
   */
  public void appendTo( StringBuffer buf )
  {
    appendUntil( buf, null ) ;
  }

	/**
   * appends the name text up to the given node
   */
  public void appendUntil( StringBuffer buf, ParseNode root )
  {
    ParseNode tok = super.tokens.getFirst() ;
		int depth;
      
		for ( ; tok != root ; tok = tok.next() )
		{
			switch  (tok.getType())
			{
				case 9:       // identifier
					buf.append( ((IdentToken)tok).getText() ) ;
          break ;
			
				case 60:      // '::' separator
          buf.append('.')   ;
          break ;

				case 74:  // skip template parameters
				{
          depth = 1;
          int tokType;
          do {
						tok = tok.next();
						tokType = tok.getType();
						if (tokType == 4) {
							break;
						}
						if (tokType == 75) {
							depth --;
						} else if (tokType == 74) {
							depth ++;
						}
          } while (depth > 0);
          if (tokType == 4) {
            return;
          }
          break ;
				}

				case 4:    // stop
          return ;
			} // switch
		} // while
	}  

	
// ------
// clone method 
// ------
	public Object clone() {
		return copyInto(new QualifiedName());
	}
	
	public Object copyInto(QualifiedName copy){
		copyBaseInto(copy);
		copy.tokens = (ParseNodeList) tokens.clone();
		// copy subtree
		copy.name = (TokenText)copy.tokens.correspondingNode(super.tokens, (ParseNode)name);
		return copy;
	}
	
	public boolean equals(Object obj){
		if(obj instanceof TokenText && ((TokenText)obj).getText().equals(getText())){
			return true;
		}
		return false;
	}

	public int hashCode(){
		return getText().hashCode();
	}
	
	public ParseNode getNameToken() {
		return (ParseNode)name;
	}

	public String getText(){
		return name != null ? name.getText() : "";
	}

	// Returns scope name if any
	public String getScopeName(){
		ParseNode separator = super.tokens.findLastOfType(60); // the scope is all before the name: geo::Shape::Shape
		if(separator == null)
			return "";
		ParseNode startNode = separator.previous();
		int tp = startNode.getType();
		if(tp != 9 && tp != 75)
			return ""; 
		return new String(ParseNodeList.extractChars(super.tokens.getFirst(), startNode));
	} // getScopeName
	
	public void attachName(ParseNode pn){
		pn.insertBefore((ParseNode)name);	
	} // attachName
	
	public void dump(){
		System.out.println("AskSrcFQ(" + getText() + ")");
		super.dump();
	} // dump
	
	// replaces the scope in front of the last '::' separator (an unqualified name takes the new
	// scope and a separator in front); returns true and changes nothing for null or equal scopes
	public boolean replaceScope(String originalScope, String newScope){
		if((originalScope == null) || (newScope == null) || originalScope.equals(newScope))
			return true;
		ParseNode node = super.tokens.findLastOfType(60);
		if(node == null && originalScope.length() == 0)
			(node = new AskOperatorToken(60)).insertBefore(super.tokens.getFirst());
		if(node == null){
			DebugLog.trace("There are no separator in the fullQualified name");
			return false;
		} // if 
		if( super.tokens.getFirst() != node){
			ParseNodeList.removeBetweenReverse(super.tokens.getFirst(), node.previous());
		}
		new IdentToken(newScope).insertBefore(node);
		return true;
	}	
	
// --------------------------
  // write & modify interface !
  // --------------------------
  /** sets the name holder
   **/
  public void setNameHolder(TokenText nm){
    name = nm;
  } // setNameHolder
  
  /** sets the qualified name
   * throws ReadOnlyTokenException if the name is read-only
   **/
  public void setQualifiedName(String qualName){
    if(qualName == null){
      return;
    } // if
    
    if(((ParseNode)name).isReadOnly()){
      throw new ReadOnlyTokenException(this);
    } // id name is readonly
    int pos;
    
    // cut all nodes
    IdentToken newName;
    super.tokens.removeAll();
    if ((pos = qualName.lastIndexOf("::")) == -1 ){
      newName = new IdentToken(qualName);
      super.tokens.addLast((ParseNode)newName);
    } else
    if (pos == 0){
      super.tokens.addLast((ParseNode)new AskOperatorToken(60));
      newName = new IdentToken(qualName.substring(2));
      super.tokens.addLast((ParseNode)newName);
    } else {
      super.tokens.addLast((ParseNode)new IdentToken(qualName.substring(0, pos)));
      super.tokens.addLast((ParseNode)new AskOperatorToken(60));  
      newName = new IdentToken(qualName.substring(pos + 2));
      super.tokens.addLast((ParseNode)newName);  
    } // else
    name = newName;
  }

  /** Set the scoped name.
   * throws ReadOnlyTokenException if the name is read-only
   **/
  public void setText(String text) {
    if(text == null)
      return;

    if(((ParseNode) name).isReadOnly()){
      throw new ReadOnlyTokenException(this);
    } // id name is readonly

    name.setText(text);
  }
  
  public void setScopeName(String scopeName) {
    replaceScope(getScopeName(), scopeName);
  } // setScopeName

  public Object copyBaseInto(QualifiedName copy) {
    return super.copyBaseInto(copy);
  }
// -----------------
// name token
// -----------------
public TokenText name;

  /** Appends a token of the name (scope, separator or name part). */
  public void add(ParseNode node){
    tokens.addLast(node);
  } // add

  /** A name part the parser has read into this name's tokens becomes the name holder (the last part is the name). */
  public void addPart(TokenText part){
    name = part;
  } // addPart

  /** Same as setNameHolder. */
  public void setNameToken(TokenText node){
    setNameHolder(node);
  } // setNameToken
}
