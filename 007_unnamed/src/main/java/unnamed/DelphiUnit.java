package unnamed;

import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.openapi.util.enum_.ArrayEnumeration;
import com.cyrenia.together.service.io.VirtualFile;

import java.util.Enumeration;

/**
 * Represents an Delphi Unit file.
 */
public class DelphiUnit extends AbstractSourceFile implements DelphiClassContainer
{

  public DelphiUnit() {
  }

  public DelphiUnit(VirtualFile sf) {
   super(sf);
  }

  public ClassSymbol addClass(Flaggable source,
                              boolean insertOnTop,
                              String className,
                              boolean isInterface)
  {
    // Neue Klasse an AST anfuegen
    CodeBuilder symbolScope= new CodeBuilder(this, 0);
    // The order of the appended nodes is the token sequence of the generated declaration and must
    // be kept.
    symbolScope.append(new TokenNode(101));
    symbolScope.append(new BlankText());
    // The first identifier is the class name with a 'u' prefix.
    symbolScope.append((ParseNode) new IdentToken(
        new StringBuffer().append('u').append(className).toString()));
    symbolScope.append(new BlankText());
    symbolScope.append(new AskOperatorToken(59));
    symbolScope.append(new EmptyNode());
    symbolScope.append(new EmptyNode());
    symbolScope.append(new TokenNode(157));
    symbolScope.append(new EmptyNode());
    symbolScope.append(new TokenNode(109));
    symbolScope.append(new EmptyNode());

    symbolScope.append(symbolScope.append((TokenText) new IdentToken(className)));
    symbolScope.append(new BlankText());
    symbolScope.append(new AskOperatorToken(46));
    symbolScope.append(new BlankText());
    symbolScope.append(new TokenNode(110));
    symbolScope.append(new BlankText());
    symbolScope.append(new EmptyNode());
    symbolScope.append(new TokenNode(144));
    symbolScope.append(new AskOperatorToken(59));
    symbolScope.append(new EmptyNode());
    symbolScope.append(new EmptyNode());
    symbolScope.append(new TokenNode(104));
    symbolScope.append(new EmptyNode());
    symbolScope.append(new EmptyNode());
    symbolScope.append(new TokenNode(144));
    symbolScope.append(new AskOperatorToken(56));
    symbolScope.append(new EmptyNode());

    // an der gegebenen Stelle einfuegen, sonst ans Ende haengen
    if (source != null)
      insertSymbol(source, insertOnTop, symbolScope);
    else
      symbolScope.attachTo(tokens.getLast());
    touch();

    // The Delphi class node is the unit's class symbol (DelphiClassRegistry caches the unit's
    // classes the same way).
    return (ClassSymbol) symbolScope;
  }

  public AskImport createField(String typeName)
  {
    // den ImportNode erzeugen
    ImportNode importNode = new ImportNode(this,typeName);

    // soll ein neues uses eingefuegt werden oder eine Erweiterung der bestehenden
    // Liste stattfinden ?
    ParseNode useNode =
        tokens.findFirstOfType(183);

    // Without an existing uses clause, one is created after the node of type 157; if that node is
    // missing, null is returned and nothing is changed.
    if (useNode == null) {
      // zuerst die Stelle suchen, wo das "uses"-Statement eingefuegt werden kann
      ParseNode klassenNode = tokens.findFirstOfType(157);
      // kann die Stelle gefunden werden
      if (klassenNode == null)
        return null;
      else {
        // A filler node is added only when the following node is not of type 1, so that the
        // expected node exists before walking on.
        if( klassenNode.getNext().getType() != 1)
          new EmptyNode().attachTo(klassenNode);

        ParseNode semicolonnode = klassenNode.getNext();

        if( semicolonnode.getNext().getType() != 1)
          new EmptyNode().attachTo(semicolonnode);

        ParseNode nameNode = semicolonnode.getNext();
        new BlankText().attachTo(nameNode);
        new TokenNode(103).attachTo(nameNode);
        importNode.attachTo(nameNode);
        new EmptyNode().attachTo((ParseNode) importNode);
      }
    }
    else {
      // die bestehende uses-Liste erweitern
      ParseNode insertNode = tokens.findNext(useNode,59).getNext();
      new AskOperatorToken(58).attachBefore(insertNode);
      new BlankText().attachBefore(insertNode);
      importNode.attachBefore(insertNode);
    }

    touch();
    return importNode;
  }



  public Object clone() {
    return copyTo(new DelphiUnit());
 }

  public Object copyTo(DelphiUnit dc) {
    super.copyTo(dc);
    return dc;
  }


  /**
   * Liefert die Klasse mit dem gegebenen Namen ueber den Symbol-Manager.
   * @param name Der Name der Klasse.
   * @return die Klasse oder null, wenn keine Klasse mit diesem Namen existiert.
   */
  public ClassSymbol lookupClass(String name) {
    return ( (DelphiClassRegistry) getSymbolManager()).findClassInFile(this,
      name);
  }

  public String normalizeName(String name) {
    return name;
  }


  /**
   * Liefert die in der CompilationUnit gefundenen Uses (Imports) als Array.
   * Die Uses werden in der gleichen Reihenfolge geladen, wie sie in der
   * Datei stehen.
   * @return Die in der CompilationUnit enthaltenen Uses.
   */
  public AskImport[] getMembers3() {
    ObjectStack imports=new ObjectStack();
    ParseNode beg = tokens.getEnd();

    // Imports are collected in file order.
    while ((beg=tokens.findNext(beg,183)) != null) {
          imports.push(beg);
    }

    AskImport[] result=new AskImport[imports.getCount()];
    imports.copyTo(result);
    return result;
  }


  /**
   * Liefert den Namen der Sprache.
   */
  public String getShortName2() {
    return "delphi";
  }

  public Enumeration getMemberEnumeration() {
    AskImport[] imports = getMembers3();
    return imports==null ? EmptyEnumeration2.empty() : new ArrayEnumeration(imports);
 }

  public void removeClass(ClassSymbol cs)
  {
    removeSymbol((SourceSymbol)cs);

    touch();
  }

  /** A unit is a file, never an interface. */
  public boolean isInterface()
  {
    return false;
  }

  /** Adds the symbol's node at the end of the unit, as addClass does without an anchor. */
  public void addSymbol(SourceSymbol symbol)
  {
    ((ParseNode) symbol).attachTo(tokens.getLast());
    touch();
  }

  /** Puts a copy of the symbol next to the anchor (after it when after is set), or at the end. */
  public SourceSymbol addSymbolCopy(Flaggable anchor, boolean after, SourceSymbol symbol)
  {
    ParseNode copy = (ParseNode) ((ParseNode) symbol).clone();
    insertSymbol(anchor, !after, copy);
    return (SourceSymbol) copy;
  }

  /** An import is taken out of the unit: what it resolved is worked out again. */
  private void unregisterImport(ImportNode importNode)
  {
    invalidate();
  }

  public void removeMember(AskImport importDeclaration)
  {
    ImportNode impNode=(ImportNode) importDeclaration;
    unregisterImport(impNode);

    // The separator before the import is removed if there is one, otherwise the one after it, so
    // the list stays well formed.
    if( impNode.getPrevious().getType() == 58) {
      impNode.getPrevious().remove();
    } else if( impNode.getNext().getType() == 58) {
      impNode.getNext().remove();
    }
    impNode.remove();
    touch();
  }

  public void renameReferences(ParseNodeList list, String newName)
  {
    for(Enumeration enumeration = list.markedNodes(); 
             enumeration.hasMoreElements();){
      Object el = enumeration.nextElement();
      if(el instanceof MemberSymbol){
        ParseNode node = ((MemberSymbol)el).getNode();
        if (node instanceof IdentifierNode) {
          IdentifierNode ref = 
             (IdentifierNode)node;
          // Only identifiers with more than one child are renamed, and only their first child when
          // it is a text token.
          if(ref.getChildList().getFirst() != ref.getChildList().getLast()) {
            ParseNode returnType = ref.getChildList().getFirst();
            if (returnType instanceof TokenText) 
                ((TokenText)returnType).setText(newName);     
          }
        }
      }
    }
  }

  /**
  * @param chars    the characters of the text.
  * @param reporter     the error handler passed to the parser.
    * @return true If parse peration on SourceFile completed with no syntactical error.
  */
  public boolean parseContent(final char[] chars, ParseErrorHandler reporter){
     Diagnostic.trace("Ask.parse", new StringBuffer(" reparse file: ").append(getName()).toString());
     // A SyntaxError thrown by the parser marks a syntax error; it is reported and false is
     // returned.
     try{
       new AskParser(chars,this,reporter). parseCompilationUnit();
       Diagnostic.trace("Ask.parse", " parsing Ok.");
       return true;
     }catch(SyntaxError ex){
      Diagnostic.trace("Ask.parse", " parsing failed.");
       ex.report();
       return false;
     }
   }

}
