/*
 * Models an IDL operation declaration as a list of parse tokens and edits that list in place.
 * Parameters are added against a reference parameter, raises entries are added, removed or
 * replaced from text, and modifier keywords are put at the front of the list or taken out. Reads
 * such as getMethods and computeSignature walk the same tokens, and getMethods also merges
 * multi-token names into single type nodes as it goes. computeSignature fills cachedSignature
 * lazily; updateTokens and implementsInterface clear it, and the edits that add or remove
 * parameters or raises entries end with notifyChanged so listeners see the new tokens.
 */
package unnamed;

import com.cyrenia.together.impl.ask.common.ErrorIgnorer;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class AskMethodElement extends AskMethodBase implements SourceBuffer
{
  /**
   * This is the one modifier handled here: updateAdd and updateRemove turn this flag into keyword
   * token 125 and back.
   */
  public static int[] MODIFIER_FLAGS =
  {
      524288
    };

  public AskMethodElement()
  {
    super();
  }

  public AskMethodElement( Scope scope, int tokenSynchronization )
  {
    super( scope, tokenSynchronization );
  }

  public AskMethodElement( LocalScope lscope )
  {
    super( lscope );
  }

  public Object clone()
  {
    return copyMethodInto( new AskMethodElement() );
  }

  /**
   * The copy starts with no cached signature, so its first computeSignature builds one from its
   * own tokens.
   */
  public Object copyMethodInto( AskMethodElement copy )
  {
    super.copyInto( copy );
    ((AskMethodBase)copy).cachedSignature = null;
    return copy;
  }

  public void updateAdd( int modifier )
  {
    // Any modifier other than 524288 is ignored, so the tokens stay unchanged.
    switch ( modifier )
    {
    case 524288:
      addKeywordToken( 125 );
      break;
    default:
      break;
    }
  }

  public void updateRemove( int modifier )
  {
    switch ( modifier )
    {
    case 524288:
      removeKeywordToken( 125 );
      break;
    default:
      break;
    }
  }

  public Declaration addField( Declaration reference, boolean before )
  {
    String name = NameGenerator.uniqueName( this, "param" );
    String type = "short";
    String direction = "in";
    // The new parameter is built from the tokens in, short, a blank and the generated name, in
    // that order. Its name token is set so that computeSignature can tell where the type tokens
    // end.
    AskParameterElement param = new AskParameterElement( this, 0 );
    param.appendToken( (ParseNode)new QualifiedName( direction ) );
    param.appendToken( (ParseNode)new QualifiedName( type ) );
    param.appendToken( new BlankText() );
    IdentToken identifier = new IdentToken( name );
    param.appendToken( (ParseNode)identifier );
    param.setNameToken( identifier );

    // The anchor is non-null only when reference is a node in this method's tokens.
    ParseNode anchor = findParameterToken( reference, before );
    if ( anchor == null )
    {
      // No parameter to position against: place the new one right after the opening token
      ParseNode open = tokens.findFirstOfType( 63 );
      ParseNode next = tokens.findNextOfType( open, 8 );
      param.insertAfter( open );
      // A type 8 node after the opening token means other parameters exist, so a type 58 separator
      // goes after the new one. With no other parameters, no separator is added.
      if ( next != null )
        new AskOperatorToken( 58 ).insertAfter( (ParseNode)param );
    }
    else if ( before )
    {
      // The separator is inserted before the anchor after the parameter was, so the order ends as
      // param, separator, anchor.
      param.insertBefore( anchor );
      new AskOperatorToken( 58 ).insertBefore( anchor );
    }
    else
    {
      // Each insertAfter(anchor) lands right after the anchor, so the separator inserted second
      // comes first: anchor, separator, param.
      param.insertAfter( anchor );
      new AskOperatorToken( 58 ).insertAfter( anchor );
    }
    notifyChanged();
    return param;
  }

  public AskThrowSpecifier addMethod( AskThrowSpecifier after, boolean last, String fields )
  {
    if ( fields == null )
      return null;

    ParseNode name = findThrowToken();
    ParseNode before;

    // No token of types 129, 107 or 59 was found, so a fresh raises clause is built next to the
    // first token of types 64, 107 or 59. If there is none of those either, null is returned.
    if ( name == null )
    {
      ParseNode close = getTokens().findFirstOfThree( 64, 107, 59 );
      if ( close == null )
        return null;
      ParseNode keyword = new IdlKeyword( 129 );
      keyword.appendToken( close );
      new BlankText().insertAfter( close );
      new AskOperatorToken( 64 ).insertAfter( keyword );
      new BlankText().insertAfter( keyword );
      ParseNode blank = new BlankText();
      blank.insertAfter( keyword );
      // Each insertAfter(keyword) lands right after the keyword, so the final order is keyword,
      // 63, blank (kept as before), blank, 64. The new entry then goes between the brackets.
      new AskOperatorToken( 63 ).insertAfter( keyword );
      before = blank;
    }
    else
    {
      ParseNode open = getTokens().findNextOfThree( name, 63, 107, 59 );
      if ( open == null )
        return null;

      // If an entry is already in the list, the new one is appended after the last non-blank token
      // before the closing 64, with a type 58 separator.
      if ( findNextIdentifier( open.getNext() ) != null )
      {
        ParseNode member = getTokens().findNextOfThree( open, 64, 107, 59 );
        if ( member == null )
          return null;
        ParseNode previous;
        // This steps back over type 0 tokens so the separator follows the last entry itself, not
        // the whitespace before the bracket.
        for ( previous = member.getPrevious(); previous.getType() == 0; previous = previous.getPrevious() ) {}
        before = new BlankText();
        before.appendToken( previous );
        new AskOperatorToken( 58 ).insertAfter( previous );
      }
      else
      {
        // If the list is empty, the entry goes after the opening token. When the token after the
        // opening one is not type 0, a blank is first inserted after the raises token.
        if ( ( open.getNext() ).getType() != 0 )
        {
          new BlankText().insertAfter( name );
        }
        before = new BlankText();
        before.appendToken( open );
      }
    }

    // The entry is one type node holding the whole name text, the same form getMethods produces
    // for parsed entries.
    AskTypeNode result = new AskTypeNode( fields, this );
    result.insertAfter( before );
    notifyChanged();

    return result;
  }

  /** The node of the given parameter, to place a new one against; null when it is none of ours. */
  public ParseNode findParameterToken( Declaration reference, boolean before )
  {
    return reference != null ? tokens.contains( (ParseNode)reference ) : null;
  }

  /** The first entry (a name or a type node) from node on, up to the closing bracket; or null. */
  public ParseNode findNextIdentifier( ParseNode node )
  {
    // The scan ends at a sentinel node or at the end of the list, as well as at types 64 and 59.
    for ( ; node != null && !node.isSentinel(); node = node.getNext() )
    {
      int type = node.getType();
      if ( type == 64 || type == 59 )
        return null;
      if ( node instanceof AskTypeNode || type == 9 || type == 7 )
        return node;
    }
    return null;
  }

  /** The parameters: the parameter nodes (type 8) of the declaration. */
  public Enumeration getFields()
  {
    return tokens.nodesOfType( 8 );
  }

  /** The parameters belong to this method again (after they were parsed anew). */
  public void updateParamOwners()
  {
    for ( Enumeration e = getFields(); e.hasMoreElements(); )
    {
      Object param = e.nextElement();
      // Nodes that are not AskParameter instances are skipped and keep their owner.
      if ( param instanceof AskParameter )
        ((AskParameter)param).owner = this;
    }
  }

  /** The entries of the raises list: the type nodes after the raises keyword. */
  public Enumeration getMethods()
  {
    Vector entries = new Vector();
    ParseNode raises = findThrowToken();
    // getMethods reads entries only when the first token of types 129, 107 or 59 is a 129. When
    // the first one found is a 107 or 59, the result is empty.
    if ( raises != null && raises.getType() == 129 )
    {
      for ( ParseNode p = raises.getNext(); p != null && !p.isSentinel() && p.getType() != 64; p = p.getNext() )
      {
        // a parsed entry is its name's tokens ("geo", "::", "Oops"): they become one type node, as C++'s Mergeable makes them
        if ( p.getType() == 9 || p.getType() == 60 )
        {
          // Example: for geo, ::, Oops the run ends at Oops. The merged node is linked after it,
          // the run is removed, and iteration continues from the merged node. Reading the list
          // therefore rewrites the tokens, and later calls find the merged node.
          ParseNode last = p;
          while ( last.getNext().getType() == 9 || last.getNext().getType() == 60 )
            last = last.getNext();
          ParseNode entry = new AskTypeNode( new String( ParseNodeList.extractContentChars( p, last ) ), this );
          entry.linkAfter( last );
          ParseNodeList.removeBetweenReverse( p, last );
          p = entry;
        }
        if ( p instanceof AskTypeNode )
          entries.addElement( p );
      }
    }
    return entries.elements();
  }

  /** Takes an entry out of the raises list, with the comma that separates it from the others. */
  public void removeMethod( AskThrowSpecifier method )
  {
    ParseNode node = (ParseNode)method;
    ParseNodeList.checkAnyFlag( node, node.getNext(), (Object)this );
    ParseNode comma = getTokens().findPrevOfTwo( node, 58, 63 );
    if ( comma == null )
      comma = getTokens().findNextOfTwo( node, 58, 64 );
    if ( comma != null )
      comma.detach();
    node.detach();
    notifyChanged();
  }

  /** Adds an entry of that name at the end of the raises list. */
  public void addInterface( String name )
  {
    // This is the same as addMethod with no anchor, so a null name adds nothing.
    addMethod( null, true, name );
  }

  /** The raises list as text: the names of its entries, separated by ", ". */
  public String getBinaryName()
  {
    StringBuffer buf = new StringBuffer();
    for ( Enumeration e = getMethods(); e.hasMoreElements(); )
    {
      // Separators go only between entries: for entries A and B the text is "A, B", and an empty
      // list gives "".
      if ( buf.length() > 0 )
        buf.append( ", " );
      buf.append( ((AskTypeNode)e.nextElement()).getClassName() );
    }
    return buf.toString();
  }

  /** Replaces the entries of the raises list by the comma-separated names of the text. */
  public void setPackageName( String text )
  {
    // All current entries are removed first, so a null or empty text leaves no entries. For
    // example, " A, ,B " adds A and then B, and the blank piece is dropped after trim.
    for ( Enumeration e = getMethods(); e.hasMoreElements(); )
      removeMethod( (AskThrowSpecifier)e.nextElement() );
    StringTokenizer names = new StringTokenizer( text == null ? "" : text, "," );
    while ( names.hasMoreTokens() )
    {
      String name = names.nextToken().trim();
      if ( name.length() > 0 )
        addMethod( null, true, name );
    }
  }

  /** The file the method is declared in. */
  public SourceFileSymbol getDeclaration()
  {
    return getSourceFile();
  }

  /** The name of the method: the node its return type is read in front of. */
  public TokenText getLastNode()
  {
    return (TokenText)getNameToken();
  }

  /** The source file the method is in: the nearest enclosing scope that is a file. */
  public AbstractSourceFile getContext()
  {
    // The search walks outward through getOuterScope, starting from the method itself. It returns
    // null when no enclosing scope is an AbstractSourceFile.
    for ( AskScopeReference scope = this; scope != null; scope = scope.getOuterScope() )
    {
      if ( scope instanceof AbstractSourceFile )
        return (AbstractSourceFile)scope;
    }
    return null;
  }

  /** The tokens were edited: the signature is worked out again and the scopes are told. */
  public void updateTokens()
  {
    // The cached signature is dropped before update so that the next computeSignature reads the
    // edited tokens.
    cachedSignature = null;
    update();
    notifyChanged();
  }

  public ParseNode findThrowToken()
  {
    // The result can be the raises keyword or a type 107 or 59 token. getMethods checks for type
    // 129 before reading entries.
    return getTokens().findFirstOfThree( 129, 107, 59 );
  }

  public void ensureDeclarationTokens()
  {
  }

  public void afterUpdateParent( Object object )
  {
    if ( !( object instanceof String ) )
    {
      return;
    }
    String s1 = (String)object;
    getOuterScope().getNameToken().getText();
    // A read-only name token stops the update with ReadOnlyTokenException. Non-String objects
    // return earlier, without this check.
    if ( getNameToken().isReadOnly() )
    {
      throw new ReadOnlyTokenException( this );
    }
  }

  public String getSuperClassName()
  {
    return new String( "" );
  }

  public TypeRef getSuperType()
  {
    return new TypeDeclarationAccessor( this );
  }
  public void setSuperClassName( String s )
  {
  }

  public void validate()
  {
    return;
  }

  public boolean isInner()
  {
    return false;
  }

  public String getDeclarationString()
  {
    // The text runs from the first token up to the first type 59 token, or to the end of the list
    // when there is none.
    ParseNode end = getTokens().findFirstOfType( 59 );
    if ( end == null )
      end = getTokens().getEnd();

    return getTokens().getTextRange( getTokens().getFirst(), end );
  }

  public void removeKeywordToken( int keyword )
  {
    // Only a keyword token found before the first type 59 is removed. If none is found, nothing
    // changes.
    ParseNode node = getTokens().findBefore( keyword, 59 );
    if ( node == null )
      return;

    ParseNodeList.checkAnyFlag( node, node.getNext(), (Object)this );
    // This also takes out the type 0 blank that addKeywordToken puts after the keyword, so adding
    // and then removing a keyword restores the start of the list.
    if ( ( node.getNext().getType() ) == 0 )
      node.getNext().detach();
    node.detach();
  }

  public void addKeywordToken( int keyword )
  {
    ParseNodeList.checkAround( this, (Object)this );
    // Both go to the front, the blank first, so the list starts with the keyword, then the blank,
    // then the old first token.
    getTokens().addFirst( (ParseNode)new BlankText() );
    getTokens().addFirst( (ParseNode)new IdlKeyword( keyword ) );
  }

  public boolean implementsInterface( String name )
  {
    // The parameter list is the span between the first type 63 after the name and the next type
    // 64. Without both, false is returned and nothing changes.
    ParseNode begin = getTokens().findNextOfType( getNameToken(), 63 );
    if ( begin == null )
      return false;

    ParseNode end = getTokens().findNextOfType( begin, 64 );
    if ( end == null )
      return false;

    if ( begin.isReadOnly() || end.isReadOnly() )
      throw new ReadOnlyTokenException( this );

    // A null or empty text just empties the brackets.
    if ( name == null || name.length() == 0 )
    {
      ParseNodeList.removeBetween( begin, end );
    }
    else
    {
      ParseNodeList toklist = new IdlParser( name, ErrorIgnorer.getInstance() ).parseTopLevel( this );
      // A failed parse returns false before anything is removed, so the old parameters stay.
      if ( toklist == null )
        return false;
      ParseNodeList.removeBetween( begin, end );
      toklist.moveToEnd( begin );
    }
    // The new parameter nodes are made to belong to this method, and the cached signature is
    // dropped, so both reflect the new list.
    updateParamOwners();
    cachedSignature = null;
    notifyChanged();
    return true;
  }

  public AskLocalMethod getRef( AbstractNode parent )
  {
    return null;
  }

  public String computeSignature()
  {
    // The cached text is returned as is; copyMethodInto, updateTokens and implementsInterface
    // clear it.
    if ( super.cachedSignature != null )
      return super.cachedSignature;

    StringBuffer buf = new StringBuffer( 128 );
    QualifiedName name = (QualifiedName)getNameToken();

    // The format is #, the outer scope name, ., the method name, @, then the parameter part. For
    // example, outer scope Calc and method add with no parameters give "#Calc.add@void$".
    buf.append( '#' );
    buf.append( getOuterScope().getName() );
    buf.append( '.' );
    name.appendTo( buf );
    buf.append( '@' );
    Enumeration enumerate = getFields();

    if ( enumerate.hasMoreElements() )
    {
      while ( enumerate.hasMoreElements() )
      {
        AskParameterElement param = (AskParameterElement)enumerate.nextElement();
        ParseNode parameter = param.getNameToken();
        ParseNode typedecl = param.getTokenList().getFirst();
        int type;
        // Before the name, each declaration token up to the name or a type 4 or 46 token is
        // appended, followed by $. If these tokens are in and short, the parameter adds
        // "in$short$".
        while ( typedecl != parameter && ( type = typedecl.getType() ) != 4 && type != 46 )
        {
          if ( IdlParser.isDeclToken( type ) )
          {
            buf.append( typedecl.toString() );
            buf.append( '$' );
          }
          typedecl = typedecl.getNext();
        }
        if ( parameter != null )
        {
          // After the name, declaration tokens up to the next type 4 token are appended without a
          // $.
          typedecl = parameter.getNext();
          while ( ( type = typedecl.getType() ) != 4 )
          {
            if ( IdlParser.isDeclToken( type ) )
            {
              buf.append( typedecl.toString() );
            }
            typedecl = typedecl.getNext();
          }
        }
      }
    } else
      buf.append( "void$" );

    super.cachedSignature = new String( buf );
    return super.cachedSignature;
  }

}
