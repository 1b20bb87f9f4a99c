package unnamed;

import com.cyrenia.together.service.io.VirtualFile;

public class SourceFileClass extends CobolFile {

  /**
   * DO NOT USE. INTERNAL CONSTRUCTOR. DO NOT USE.
   */
  public SourceFileClass() {}

  /**
   * INTERNAL CONSTRUCTOR. DO NOT USE.
   */
  public SourceFileClass(VirtualFile px) { super(px); }

  /**
   * Builds a class declaration named <code>ZN</code> and inserts it at <code>pos</code>,
   * or after the last token of this file if <code>pos</code> is null.
   */
  public ClassSymbol addClass(Flaggable pos, boolean after, String ZN, boolean multi) {
    
    // The declaration is a fixed series of keyword lines, each closed by a type-56 token and an
    // end marker; ZN is written both as the registered name and at the end.
    SomNewDeclaration decl = new SomNewDeclaration(this, 0);

    decl.append(new BeginMarker());
      decl.append(new KeywordToken(139));
      decl.append(new SeparatorElement());
      decl.append(new KeywordToken(106));
      decl.append(new AskOperatorToken(56));
      decl.append(new EndMarker());
    decl.append(new BeginMarker());
      decl.append(new KeywordToken(100));
      decl.append(new AskOperatorToken(56));
      decl.append(new SeparatorElement());
      AskNameToken name = new AskNameToken(ZN);
      decl.setName((AskName) name);
      decl.append(name);
      decl.append(new AskOperatorToken(56));
      decl.append(new EndMarker());
    decl.append(new BeginMarker());
      decl.append(new KeywordToken(103));
      decl.append(new SeparatorElement());
      decl.append(new KeywordToken(106));
      decl.append(new AskOperatorToken(56));
      decl.append(new EndMarker());
    decl.append(new BeginMarker());
      decl.append(new KeywordToken(140));
      decl.append(new SeparatorElement());
      decl.append(new KeywordToken(108));
      decl.append(new AskOperatorToken(56));
      decl.append(new EndMarker());
    decl.append(new BeginMarker());
      decl.append(new KeywordToken(110));
      decl.append(new AskOperatorToken(56));
      decl.append(new EndMarker());
    // The import line is named after ZN and the file name without its extension.
    decl.append((ParseNode)new StaticImportDeclaration(decl, ZN, 
      stripExtension(getName())));
      decl.append(new AskOperatorToken(56));
      decl.append(new EndMarker());
    decl.append(new BeginMarker());
      decl.append(new KeywordToken(127));
      decl.append(new SeparatorElement());
      decl.append(new KeywordToken(112));
      decl.append(new SeparatorElement());
    decl.append((ParseNode)new AskNameToken(ZN));
    decl.append(new AskOperatorToken(56));
    decl.append(new EndMarker());
    
     
    if (pos!=null) insertSymbol(pos, after, decl);
    else decl.insertAfter(tokens.getLast());

    markModified();
    return decl;
  }

  /**
   * Inserts an import declaration for <code>TN</code> after the first token of type 143
   * of the first class editor in this file.
   * @return the new declaration, or null if there is no such place
   */
  public AskImport addMethod(String TN, String type){
    StaticImportDeclaration decl = new StaticImportDeclaration
    
      (this, TN, stripExtension(type));
    
    for (ParseNode td = tokens.getFirst(); td!=tokens.getEnd(); 
	td = td.getNextNode())
      if (td instanceof ClassEditor) {
	ParseNode td2 = ((ClassEditor)td).getTokenList().findFirstOfType(143);
	if (td2!=null) { 
	  decl.insertAfter(td2);
	  (new EndMarker()).insertAfter(td2); 
	  markModified();
	  return decl; 
	} else return null;
      } 
    return null;
  }
  
  public Object clone()
  {
    return transform(new SourceFileClass());
  }
}
