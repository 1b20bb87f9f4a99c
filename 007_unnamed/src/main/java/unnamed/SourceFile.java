package unnamed;

import com.cyrenia.openapi.util.enum_.ArrayEnumeration;
import com.cyrenia.together.impl.ask.common.AskDiag;
import com.cyrenia.together.service.io.VirtualFile;

import java.util.Enumeration;

public class SourceFile extends AbstractSourceFile implements AskFile {
  public SourceFile() {
  }
  
  public SourceFile( VirtualFile file ) {
    super( file );
  }

  /** Node type of the parser's import declarations (ImportDeclaration). */
  public static final int IMPORT_NODE = 143;

  /** A new "import name;" declaration, placed as addImport(AskImport) places it. */
  public AskImport addImport(String importText) {
    ImportDeclaration imp = new ImportDeclaration( this, 0 );
    imp.appendChild( new KeywordToken3( 103 ) );
    imp.appendChild( new BlankText() );
    imp.appendChild( new IdentToken( importText ) );
    imp.appendChild( new AskOperatorToken( 59 ) );
    addImport( (AskImport) imp );
    return imp;
  }

  /**
   * Places the import after the first import declaration if there is one. Otherwise it goes
   * after the node following the package clause, or after the header comment, or at the end of
   * the file.
   */
  public void addImport(AskImport anImport) {
    ParseNode pack = (ParseNode) anImport;
    ParseNode before = ((AbstractNode)this). tokens.findFirst( IMPORT_NODE );

    if (before == null) {
      before = ((AbstractNode)this). tokens.findBefore( 152, 5 );
      if (before == null) {
        if (!prependMember( pack )) {
          appendNode( pack );
          appendNode( new EmptyNode() );
          appendNode( new EmptyNode() );
        }
      } else {
        // Token type 1 appears to work as a line break. Missing ones are inserted so the import
        // sits on its own line.
        if (before.getNext().getTokenType() != 1) {
          new EmptyNode().insertAfter( before );
        }
        before = before.getNext();
        if (before.getNext().getTokenType() != 1) {
          new EmptyNode().insertAfter( before );
        }
        pack.insertAfter(before.getNext() );
        new EmptyNode().insertAfter( pack );
      }
    } else {
      if (before.getNext().getTokenType() != 1) {
        new EmptyNode().insertAfter( before );
      }
      pack.insertAfter(before.getNext() );
      new EmptyNode().insertAfter( pack );
    }

    notifyChanged();
  }

  /** A file is identified by its name (the file's URL). */
  public String getUniqueName() {
    return getName();
  }

  /** A source file is never an interface. */
  public boolean isInterface() {
    return false;
  }

  public ClassSymbol addClass(Flaggable mh, boolean needsPublic, String newName,
                              boolean isInterface) {
    // Token order is keyword, blank, name, blank, operator 67, empty node, operator 68, giving a
    // class with an empty body.
    ClassDeclaration newClass = new ClassDeclaration( this, 0 );

    IdentToken name = new IdentToken( newName );
    newClass.appendChild(new KeywordToken3( isInterface ? 104 : 100) );
    newClass.appendChild(new BlankText());
    newClass.setName( (AskName) name );
    newClass.appendChild(name);
    newClass.appendChild(new BlankText());
    newClass.appendChild(new AskOperatorToken(67));
    newClass.appendChild(new EmptyNode());
    newClass.appendChild(new AskOperatorToken(68));
    // 512 marks the new class as an interface.
    if (isInterface)
      newClass.addModifiers( 512 );

    ParseNode beforeNode = null;
    if (mh != null) {
      beforeNode = findInsertionPoint( mh, needsPublic );
    }
    // Without an insertion point the class goes after the file header, with empty nodes placed
    // around it.
    if (beforeNode == null) {
      newClass.insertAfter( getFirstNode() );
      new EmptyNode().insertAfter( (ParseNode) newClass );
      new EmptyNode().insertBefore( (ParseNode) newClass );
    } else if (needsPublic) {
      ParseNode afterNode = getNodeAfter( beforeNode );
      newClass.insertBefore( afterNode );
      new EmptyNode().insertAfter( (ParseNode) newClass );
    } else {
      newClass.insertAfter( getNodeBefore( beforeNode ) );
      new EmptyNode().insertBefore( (ParseNode) newClass );
    }

    newClass.buildClassName();
    // The class is registered in the cache only after buildClassName, so the cache sees its final
    // name.
    ProjectClassCache projectClassCache = (ProjectClassCache)getClassCache();
    if (projectClassCache != null) {
      projectClassCache.addClass(newClass);
    }
    notifyChanged();
    return newClass;
  }
  
  /**
   * Compiled elements are first turned into source elements; if that conversion fails, nothing is
   * added and null is returned.
   */
  public SourceSymbol addSymbolCopy( Flaggable mh, boolean needsPublic, SourceSymbol object) {
    SourceSymbol origObject = object;
    if (origObject instanceof JavaElement) {
      origObject = ClassFileParser.createSourceElement( object );
      if(origObject == null)
          return null;
    }

    // a copy of the symbol's node goes after the anchor (before it when needsPublic is false),
    // or after the file header
    // with the doc comment in front of it (a design class's tags), as ClassDeclarationBase's
    ParseNode copy = MemberSymbol.copyWithDocComment( (ParseNode) origObject );
    ParseNode anchor = mh != null ? findInsertionPoint( mh, needsPublic ) : null;
    if (anchor == null) {
      copy.insertAfter( getFirstNode() );
    } else if (needsPublic) {
      copy.insertBefore( getNodeAfter( anchor ) );
    } else {
      copy.insertAfter( getNodeBefore( anchor ) );
    }
    new EmptyNode().insertAfter( copy );
    // a class copy belongs to this file: named in its package, known to its class cache
    if (copy instanceof ClassDeclaration) {
      ((ClassDeclaration) copy).setOuterScope( (Scope) this );
      if (getClassCache() != null)
        ((ProjectClassCache) getClassCache()).addClass( (ClassDeclaration) copy );
    }
    notifyChanged();
    return (SourceSymbol) copy;
  }

  /** Adds the symbol's node after the file header, followed by an empty line. */
  public void addSymbol( SourceSymbol symbol ) {
    ParseNode node = (ParseNode) symbol;
    node.insertAfter( getFirstNode() );
    new EmptyNode().insertAfter( node );
    notifyChanged();
  }

  public Object clone() {
    return copyInto( new SourceFile() );
  }
  
  public Object copyInto( SourceFile sys ) {
        super.copyTo(sys);
    // the copied declarations belong to the copy
    ((AbstractNode)sys). tokens.setScopeAll( sys );
    return sys;
  }
  
  /**
   * Picks the node before the first token of type 5, else the last import (143) or the package
   * clause (152) itself, so a class goes after it. If none exist, it uses the leading comment of
   * kind 0 or 1, and failing that the very first token.
   */
  public ParseNode getFirstNode() {
    ParseNode first = ((AbstractNode)this). tokens.findFirst(5);
    // ahead of the first class's doc comment, which stays with its class (as appendNode puts a node)
    ParseNode doc = first instanceof MemberSymbol ? ((MemberSymbol) first).getDocCommentBefore() : null;
    if (first != null)
      return getNodeBefore( doc != null ? doc : first );
    first =  ((AbstractNode)this). tokens.findFirst(IMPORT_NODE);
    if (first != null) {
      ParseNode nextImport;
      while ((nextImport = ((AbstractNode)this). tokens.findNext( first, IMPORT_NODE )) != null)
        first = nextImport;
      return first;
    }
    first = ((AbstractNode)this). tokens.findFirst(152);
    if (first != null)
      return first;
    CommentNode comment =  (CommentNode) ((AbstractNode)this). tokens.findBefore(16, 5);
    if (comment != null && (comment.getCommentKind() == 0 ||
                            comment.getCommentKind() == 1 )) {
      if (comment.getCommentKind() == 0)
        return getNodeBefore( (ParseNode) comment );
      else
        return  (ParseNode) comment;
    }
    return ((AbstractNode)this). tokens.getFirst();
  }

  public AskImport[] getImportArray() {
    ObjectStack stack = new ObjectStack();
    // the first import may be the file's first node (no package clause)
    ParseNode first_to_check = ( (AbstractNode)this). tokens.findFirst( IMPORT_NODE );

    while (first_to_check != null) {
      stack.push( first_to_check );
      first_to_check = ((AbstractNode)this). tokens.findNext( first_to_check,
                                             IMPORT_NODE );
    }

    // Entries come out in the order that ObjectStack.copyTo produces. An empty file gives an empty
    // array, never null.
    AskImport[] members = new AskImport[ stack.getCount() ];
    stack.copyTo( members );
    return members;
  }

  public String getShortName2() {
    return "java";
  }

  /** The file scope answers the language for all its inner scopes. */
  public String getLanguage() {
    return getShortName2();
  }

  public String getPackageName() {
    PackageDeclaration nameNode = (PackageDeclaration) ( (AbstractNode)this ). tokens.findBefore( 152, 5 );
    return (nameNode == null) ? null : nameNode.getValue();
  }

  /** The file's import declarations in source order. */
  public Enumeration getImports() {
    AskImport[] members = getImportArray();
    return (members == null) ?
           EmptyEnumeration2.empty() : new ArrayEnumeration( members );
  }

  public Enumeration imports() {
    return getImports();
  }

  /** The fields declared at file level: none in Java (they belong to classes). */
  public Enumeration getFields() {
    return EmptyEnumeration2.empty();
  }

  /**
   * Succeeds only when a header comment of kind 0 or 1 exists. Kind-1 comments in a row, one to a
   * line or not, are skipped so the new node lands after the last of them.
   */
  public boolean prependMember(ParseNode newNode) {
    CommentNode comment =  (CommentNode) ((AbstractNode)this). tokens.findBefore(16, 5);
    if (comment == null || (comment.getCommentKind() != 0 &&
        comment.getCommentKind() != 1 )) {
      return false;
    }

    if (comment.getCommentKind() == 0) {
      newNode.insertAfter( getNodeBefore( (ParseNode) comment ) );
    } else {
      ParseNode node = (ParseNode) comment;
      while ( node.getTokenType() == 16 &&
              ((CommentNode)node).getCommentKind() == 1 ||
              node.getTokenType() == 1 && node.getNext().getTokenType() == 16 &&
              ((CommentNode)node.getNext()).getCommentKind() == 1)
        node = node.getNext();
      if (node.getTokenType() != 16)
        node = node.getPrevious();
      else
        node = getNodeBefore( node );
      newNode.insertAfter( node );
    }

    new EmptyNode().insertAfter( newNode );
    return true;
  }

  public void removeClass(ClassSymbol node) {
    // a removed class is no longer found by its name (addClass and addSymbolCopy cached it), as ClassDeclaration.remove
    if (getClassCache() != null)
      ((ProjectClassCache) getClassCache()).uncacheClass( node );
    removeSymbol( (SourceSymbol) node );
  }

  public void removeImport(AskImport node) {
    // a Java file's imports are ImportDeclarations, other files' ImportNodes: both are nodes
    removeNode( (ParseNode) node );
    ((ParseNode) node).detach();
    notifyChanged();
  }

  public boolean parseContent(char[] buffer, ParseErrorHandler handler) {
    if (AskDiag.isEnabled()) AskDiag.trace( "Ask.parse",  " reparse file: " +  getName() );
    // a syntax error is reported to the handler by the parser, which then gives null
    if (new SourceParser(buffer, this, handler).parse() == null) {
      if (AskDiag.isEnabled()) AskDiag.trace( "Ask.parse",  " parsing failed." );
      return false;
    }
    if (AskDiag.isEnabled()) AskDiag.trace( "Ask.parse",  " parsing Ok." );

    return true;
  }

  public void setName( String newFileName ) {
    AskDiag.trace( "Ask.use", "illegal call: AskFile.setName() " + newFileName );
  }
    
  /**
   * A null name with no existing node does nothing, and a null name with an existing node removes
   * it; any other name either creates the node or updates its value. Line breaks are added around
   * a newly created node.
   */
  public void setPackageName( String name) {
    PackageDeclaration nameNode = (PackageDeclaration) (  (AbstractNode)this ). tokens.findBefore( 152, 5 );
    if (nameNode == null) {
      if (name == null) {
        return;
      } else {
        PackageDeclaration newPack = new PackageDeclaration( name );
        if (!prependMember( newPack )) {
          // no header comment: the declaration goes first in the file, ahead of its imports
          ((AbstractNode) this).tokens.addFirst( newPack );
        }
        ParseNode pNext = newPack.getPrevious();
        switch (pNext.getTokenType()) {
          case 4:
            break;
          default:
            if (pNext.getTokenType() != 1) {
              pNext = new EmptyNode();
              pNext.insertBefore((ParseNode) newPack);
            }
            ParseNode pPrev = pNext.getPrevious();
            switch (pPrev.getTokenType()) {
              case 1: break;
              // A kind-1 comment counts as a line end; any other comment falls through to the
              // default case and gets a new line added.
              case 16:
                if (((CommentNode)pPrev).getCommentKind() == 1)
                  break;
              default:
                new EmptyNode().insertBefore((ParseNode) newPack);
            }
        }

        ParseNode pNext2 = newPack.getNext();
        if (pNext2.getTokenType() != 1) {
          pNext2 = new EmptyNode();
          pNext2.insertAfter( (ParseNode) newPack);
        }
        if (pNext2.getNext().getTokenType() != 1) {
          new EmptyNode().insertAfter( (ParseNode) newPack);
        }
      }
    } else if (name == null) {
      removeNode( nameNode );
      nameNode.detach();
    } else
      nameNode.setValue( name );
    afterUpdateParent( null );
    notifyChanged();
  }

  // ---- node helpers of the file's token list

  /** The node an anchor symbol stands for in the file (the anchor itself when it is a node). */
  public ParseNode findInsertionPoint( Flaggable anchor, boolean after ) {
    return anchor instanceof ParseNode ? (ParseNode) anchor : null;
  }

  public ParseNode getNodeBefore( ParseNode node ) {
    return node.getPrevious();
  }

  public ParseNode getNodeAfter( ParseNode node ) {
    return node.getNext();
  }

  /** Adds a header node (package clause, import) to the file: ahead of its first class and that class's doc comment, else at its end. */
  public void appendNode( ParseNode node ) {
    for (ParseNode p = ((AbstractNode) this).tokens.getFirst(); p != ((AbstractNode) this).tokens.getEnd(); p = p.getNext())
      if (p instanceof ClassSymbol) {
        ParseNode doc = p instanceof MemberSymbol ? ((MemberSymbol) p).getDocCommentBefore() : null;
        node.insertBefore( doc != null ? doc : p );
        return;
      }
    ((AbstractNode) this).tokens.addLast( node );
  }

  /** Called before a node is taken out of the file (the caller detaches it). */
  public void removeNode( ParseNode node ) {
    invalidate();
  }

  /** The package or imports changed: derived names, its classes' qualified names too, are worked out again. */
  public void afterUpdateParent( Object parent ) {
    invalidate();
    for (ParseNode p = ((AbstractNode) this).tokens.getFirst(); p != ((AbstractNode) this).tokens.getEnd(); p = p.getNext())
      if (p instanceof ClassDeclarationBase)
        ((ClassDeclarationBase) p).afterUpdateParent( parent );
  }

  /** The symbol cache of the Java project this file belongs to. */
  public SymbolManager getClassCache() {
    return getSymbolManager();
  }

  public Enumeration getSymbols() {
    return getClasses();
  }
}
