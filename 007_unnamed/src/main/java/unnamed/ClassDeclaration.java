package unnamed;

import com.cyrenia.together.impl.ask.common.AskDiag;
import com.cyrenia.together.impl.ask.common.ErrorIgnorer;
import com.cyrenia.openapi.util.enum_.SequenceEnumeration;
import com.cyrenia.together.service.ask.AskField;

import java.util.Enumeration;
import java.util.Vector;

public class ClassDeclaration extends ClassDeclarationBase implements AskJavaClass, ClassSymbol, ClassScope
{
  /**
   * Modifier flags that updateAdd and updateRemove handle; the order matches their switch cases,
   * and 512 switches between class and interface.
   */
  public static int[] updateTable =
      {1, 2, 4, 8, 16, 1024, 512};
  // FQ name: packages with outer symbols separated by dots
  public String fqName;
  /**
   * Shared buffer for building throwaway declarations; callers must hold its lock while they use
   * it.
   */
  public static StringBuffer scratch = new StringBuffer(1024);

  public ClassDeclaration()
  {
    super();
  }

  public ClassDeclaration(Scope scope, int nodeType)
  {
    super(scope, nodeType);
    setType(5); // a symbol, as a parsed class is
  }

  public ClassDeclaration(LocalScope scope)
  {
    super(scope);
    setType(5); // a symbol: the class nodes of a scope are of this kind
  }

  /**
   * Copies fqName and re-points every node in the copied list at this instance, so no node still
   * refers to the source class.
   */
  public ClassDeclaration(ClassDeclaration source)
  {
    super(source);
    fqName = source.fqName;
    tokens.setScopeAll(this);
  }

  /**
   * Create or find an extends element. This
   * method heavily depends on the name argument:
   * <p>
   * 1 - if super class exists and the class name
   * parameter is not null than change only the class name
   * and return symbol which represents an extends
   * element
   * <p>
   * 2 - if super class exists and the class name
   * parameter is null than remove from extends
   * element and return null
   * <p>
   * 3 - if super class doesn't exist and the class name
   * parameter is not null than add new superclass
   * element and extends keyword
   * <p>
   * 4 - if super doesn't exist and the class name
   * parameter is null than just return null
   * (don't add extends element)
   *
   * @param name the class name to be applied
   */
  public ClassMember addExtends(Flaggable flags, boolean readOnly, String name)
  {
    // Interfaces list their supertypes after "extends" as a comma list, so they use the supertype
    // path.
    if (isInterface())
      return addSupertype(flags, readOnly, name);
    SizedElement ref = findExtendsRef();
    if (ref == null)
    {
      if (name == null)
        return null;
      ParseNode spot = getNameToken();
      // Keeps any existing blank after the name; nodes are inserted after spot in reverse, giving
      // "Name extends Ref".
      if (spot.getNext().getType() != 0)
        new BlankText().insertAfter(spot);
      ref = new SizedElement(name, this, 6);
      // Flag 0x4000 (16384) marks the element as an extends reference, the same flag
      // findExtendsRef sets.
      ref.setModifiers(ref.getModifiers() | 0x4000);
      ref.insertAfter(spot);
      new BlankText().insertAfter(spot);
      new KeywordToken3(102).insertAfter(spot);
      new BlankText().insertAfter(spot);
    }
    else if (name == null)
    {
      ParseNode qualident = findExtendsKeyword();
      // Removes from the keyword through the reference, and also the blank after the reference
      // when there is one.
      ParseNodeList.removeBetweenReverse(qualident, ref.getNext().getType() == 0 ? ref.getNext() : ref);
      // a wider blank left after the class name
      // is replaced by a single one
      ParseNode spaces = getNameToken().getNext();
      // Shrinks a blank of two or more characters left after the name to one blank.
      if (spaces.getType() == 0 && spaces.getTextLength() > 1)
      {
        new BlankText().insertAfter(spaces);
        spaces.delete();
      }
      ref = null;
    }
    else
      ref.setClassName(name);
    markChanged();
    return ref;
  }

  /**
   * add new instance field to the class
   */
  public AskField addField(Flaggable flags, boolean readOnly, String name)
  {
    FieldDeclaration field = new FieldDeclaration(this, 0);
    field.add(new ArrayTypeImpl("int", getTypeScope()));
    field.add(new BlankText());
    field.add(field.declareName(new IdentToken(name)));
    field.add(new AskOperatorToken(59));
    insertSymbol(flags, readOnly, field);
    markChanged();
    return field;
  }

  /**
   * Create an implements element. Interfaces
   * have no implements clause, so null is returned for them.
   */
  public ClassMember addImplements(Flaggable flags, boolean readOnly, String name)
  {
    if (isInterface())
      return null;
    return addSupertype(flags, readOnly, name);
  }

  /**
   * Common method for the extends and implements
   * methods.
   *
   * @param name - the name of the class
   */
  public ClassMember addSupertype(Flaggable flags, boolean readOnly, String name)
  {
    if (name == null)
      return null;
    // An interface takes new supertypes after "extends"; a class takes them after "implements".
    ParseNode qualident = isInterface() ? findExtendsKeyword() : findImplementsKeyword();
    if (qualident == null)
    {
      // A new implements keyword goes after the extends reference when there is one, otherwise
      // after the class name.
      ParseNode spot = findExtendsRef();
      if (spot == null)
        spot = getNameToken();
      qualident = new KeywordToken3(isInterface() ? 102 : 101);
      qualident.insertAfter(spot);
      new BlankText().insertAfter(spot);
    }
    else
    {
      // Finds the last identifier before the body brace (67) and puts a comma (58) after it, so
      // the new name comes last in the list.
      ParseNode lb = ((AbstractNode) this).tokens.findNext(qualident, 67);
      if (lb != null)
        lb = ((AbstractNode) this).tokens.findPrevious(lb, 6);
      ParseNode spot = new AskOperatorToken(58);
      if (lb != null)
      {
        spot.insertAfter(lb);
        qualident = spot;
      }
      else
        spot.insertAfter(qualident);
    }
    SizedElement ref = new SizedElement(name, this, 6);
    // 16384 marks an extends reference and 32768 an implements reference, chosen by the kind of
    // type.
    ref.setModifiers(ref.getModifiers() | (isInterface() ? 16384 : 32768));
    ref.insertAfter(qualident);
    new BlankText().insertAfter(qualident);
    markChanged();
    return ref;
  }

  /**
   * add new method to the class
   */
  public AskFunction addMethodDeclaration(Flaggable flags, boolean readOnly, String name)
  {
    MethodDeclaration method = createMethodNode("void", name);
    method.add(new AskOperatorToken(59));
    insertSymbol(flags, readOnly, method);
    markChanged();
    return method;
  }

  /**
   * Append the given keyword token and a blank to the modifiers of this class, in front of its
   * class (or interface) keyword; an access keyword goes in front of static, abstract and final.
   * Used by updateAdd.
   */
  public void appendToken(int afid)
  {
    ParseNode c = tokens.findFirstOfType(100);
    if (c == null)
      c = tokens.findFirstOfType(104);
    if (c == null)
      return;
    while (afid <= 108 && c.getPrev().getType() == 0 && (c.getPrev().getPrev().getType() == 105
        || c.getPrev().getPrev().getType() == 110 || c.getPrev().getPrev().getType() == 118))
      c = c.getPrev().getPrev();
    new KeywordToken3(afid).insertBefore(c);
    new BlankText().insertBefore(c);
  }

  /**
   * Add a new symbol to the position requested
   */
  public SourceSymbol addSymbolCopy(Flaggable flags, boolean readOnly, SourceSymbol symbol)
  {
    // Elements from class files are turned into source elements first; if that fails nothing is
    // added and null is returned.
    if (symbol instanceof ClassFileSymbol)
    {
      symbol = ClassFileParser.createSourceElement(symbol);
      if (symbol == null)
        return null;
    }
    return super.addSymbolCopy(flags, readOnly, symbol);
  }

  /**
   * this method is called after class moves or
   * renames. It renames the class in the
   * map and recalculates the class name
   */
  public void afterUpdateParent(Object listenerObject)
  {
    // The old name must be read before buildClassName replaces fqName, because the cache rename
    // needs both names.
    String old = getFQName();
    buildClassName();
    if (!isLocalClass())
    {
      SymbolCache smap = (SymbolCache) getCache();
      if (smap != null)
        smap.renameClass(old, getFQName());
    }
    super.afterUpdateParent(listenerObject);
  }

  /**
   * Builds "pkg.Outer.Inner": each enclosing type name goes in front, then the package prefix.
   * Local classes are not renamed in the cache.
   */
  public void buildClassName()
  {
    String tmp = getNameToken().getText();
    AskScopeReference owner = getEnclosingScope();
    while (owner instanceof ClassDeclarationBase)
    {
      tmp = new StringBuffer().append(owner.getNameToken().getText()).append(".").append(tmp).toString();
      owner = owner.getEnclosingScope();
    }
    fqName = new StringBuffer().append(getPackagePrefix()).append(tmp).toString();
  }

  public Object clone()
  {
    return copyInto(new ClassDeclaration());
  }

  public Object copyInto(ClassDeclaration result)
  {
    super.copyTypeInto(result);
    result.fqName = fqName;
    // the copied members belong to the copy (their owner class), as in the copy constructor
    result.tokens.setScopeAll(result);
    return result;
  }

  public MethodDeclaration createMethodNode(String type, String name)
  {
    MethodDeclaration node = new MethodDeclaration(this, 0);
    // An empty type string leaves out the return type, as a constructor would.
    if (type.length() != 0)
    {
      node.add(new ArrayTypeImpl(type, getTypeScope()));
      node.add(new BlankText());
    }
    node.add(node.declareName(new IdentToken(name)));
    node.add(new AskOperatorToken(63));
    node.add(new AskOperatorToken(64));
    return node;
  }

  /**
   * return the list of references to the classes extended by this class
   */
  public Enumeration extendsClasses()
  {
    if (isInterface())
    {
      return new Enumeration()
      {
        final ClassDeclaration outer = ClassDeclaration.this;
        ClassDeclarationBase owner = (ClassDeclarationBase) ClassDeclaration.this;
        ParseNode current;

        {
          // Starts at the extends or implements keyword; with no keyword the walk starts at the
          // list end and yields nothing.
          current = owner.isInterface() ? findExtendsKeyword() : findImplementsKeyword();
          if (current == null)
            current = ((AbstractNode) outer).tokens.getEnd();
        }

        public boolean hasMoreElements()
        {
          // Stops at the body brace (67) and returns true at each identifier (6); reaching the
          // brace moves current to the list end so later calls end at once.
          while (current != ((AbstractNode) outer).tokens.getEnd())
          {
            int type = current.getType();
            if (type == 67)
            {
              current = ((AbstractNode) outer).tokens.getEnd();
              break;
            }
            else if (type == 6)
              return true;
            current = current.getNext();
          }
          return false;
        }

        public Object nextElement()
        {
          if (hasMoreElements())
          {
            Object ret = current;
            current = current.getNext();
            // Swaps a plain identifier for a SizedElement with the supertype flag, so the caller
            // gets a ClassMember and later calls find the same object.
            if (!(ret instanceof ClassMember))
            {
              String s = ret.toString();
              int type = ((ParseNode) ret).getType();
              SizedElement u = new SizedElement(s, owner, type);
              u.setModifiers(
                  u.getModifiers() | (outer.isInterface() ? 16384 : 32768));
              u.insertAfter((ParseNode) ret);
              ((ParseNode) ret).detach();
              ret = u;
            }
            return ret;
          }
          return null;
        }
      };
    }
    else
    {
      SizedElement tmp = findExtendsRef();
      if (tmp != null)
        return new SingleElementEnumeration(tmp);
      else
        return EmptyEnumeration2.empty();
    }
  }

  public ParseNode getBeforePosition()
  {
    // New members go before the last node of type 68 when there is one.
    ParseNode node = ((AbstractNode) this).tokens.findLastOfType(68);
    if (node == null)
      return super.getBeforePosition();
    else
      return node;
  }

  /**
   * returns the text of the declaration up to the class body
   */
  public String getDeclarationString()
  {
    ParseNode body = getNameToken();
    ParseNode lb = ((AbstractNode) this).tokens.findNext(body, 67);
    if (lb != null)
      body = TokenNavigator.nextSignificantSkipTag(lb);
    return ((AbstractNode) this).tokens.getTextRange(((AbstractNode) this).tokens.getFirst(), body.getNext());
  }

  /*
    * utils
    */
  /** A class is an interface when its modifiers say so. */
  public boolean isInterface()
  {
    return Modifiers.isInterface(getModifiers());
  }

  public ParseNode findExtendsKeyword()
  {
    // Searches forward from the class name and stops at the body brace, so a keyword inside the
    // body is not found.
    return ((AbstractNode) this).tokens.findNextUntil(getNameToken(), 102, 67);
  }

  /**
   * @return the text of the extends clause, or "" if there is none
   *         ("A.B, C.D" for "extends A.B, C.D"). Trims leading/trailing whitespace
   */
  public String getExtendsText()
  {
    ParseNode eword = findExtendsKeyword();
    if (eword == null)
      return "";
    ParseNode iword = isInterface() ? null : findImplementsKeyword();
    // With no implements keyword the extends text runs up to the body brace; with no brace the
    // result is "".
    if (iword == null)
      iword = ((AbstractNode) this).tokens.findNext(eword, 67);
    if (iword == null)
      return "";

    ParseNode begin;
    // Skips blanks (0) and type 1 nodes on both ends, so the text is trimmed.
    for (begin = eword.getNext(); begin.getType() == 0 || begin.getType() == 1;
         begin = begin.getNext())
      ;
    ParseNode end;
    for (end = iword.getPrevious(); end.getType() == 0 || end.getType() == 1;
         end = end.getPrevious())
      ;

    return new String(ParseNodeList.extractChars(begin, end));
  }

  public String getFQName()
  {
    return fqName;
  }

  public ParseNode findImplementsKeyword()
  {
    return ((AbstractNode) this).tokens
        .findNextUntil(getNameToken(), 101,
                                                 67);
  }

  /**
   * @return the text of the implements clause, or "" if there is none
   *         ("A.B, C.D" for "implements A.B, C.D"). Trims leading/trailing whitespace
   */
  public String getImplementsText()
  {
    ParseNode iword = isInterface() ? null : findImplementsKeyword();
    if (iword == null)
      return "";
    ParseNode ew = ((AbstractNode) this).tokens.findNext(iword, 67);
    if (ew == null)
      return "";
    ParseNode begin;
    for (begin = iword.getNext(); begin.getType() == 0 || begin.getType() == 1; begin = begin.getNext())
      ;
    ParseNode end;
    for (end = ew.getPrevious(); end.getType() == 0
                            || end.getType() == 1; end = end.getPrevious())
      ;
    return new String(ParseNodeList.extractChars(begin, end));
  }

  public SizedElement findSupertype(String className)
  {
    ParseNode word = isInterface() ? findExtendsKeyword() : findImplementsKeyword();
    if (word == null)
      return null;

    for (; ; )
    {
      // Checks each identifier after the keyword up to the body brace. A match is swapped for a
      // SizedElement so a ClassMember is returned.
      word = ((AbstractNode) this).tokens.findNextUntil(word, 6, 67);
      if (word == null)
        return null;
      if (word.toString().equals(className))
        break;
    }

    if (!(word instanceof ClassMember))
    {
      String s = word.toString();
      int type = word.getType();
      SizedElement u = new SizedElement(s, this, type);
      u.setModifiers(u.getModifiers() | (isInterface() ? 16384 : 32768));
      u.insertAfter(word);
      word.detach();
      word = u;
    }
    return (SizedElement) word;
  }

  public String getName()
  {
    // Returns the last dotted part, for example "Inner" from "p.Outer.Inner"; without a dot the
    // whole name is returned.
    int idx = fqName.lastIndexOf('.');
    if (idx == -1) // just in case
      return fqName;
    return fqName.substring(idx + 1, fqName.length());
  }

  public String getPackagePrefix()
  {
    SourceFileSymbol su = getSourceFile();
    if (!(su instanceof AskFile))
      return "";

    String askpack = ((AskFile) su)
                               .getPackageName();
    if (askpack == null)
      return "";

    // Returns "" when there is no package, otherwise the package name with a dot after it, for
    // example "a.b.".
    return new StringBuffer().append(askpack).append(".").toString();
  }

  /**
   * lookup the extends ref (the class to the righthand side of the class name)
   */
  public SizedElement findExtendsRef()
  {
    ParseNode word = findExtendsKeyword();
    if (word == null)
      return null;
    // Returns the first identifier after "extends" and stops at "implements" (101) or the brace,
    // so only the extends reference is found.
    word = ((AbstractNode) this).tokens.findNextUntilEither(word, 6, 101,
                                              67);

    if (word != null && !(word instanceof ClassMember))
    {
      String s = word.toString();
      int type = word.getType();
      SizedElement u = new SizedElement(s, this, type);
      u.insertAfter(word);
      u.setModifiers(u.getModifiers() | 0x4000);
      word.detach();
      word = u;
    }
    return (SizedElement) word;
  }

  public int[] getUpdateTable()
  {
    return updateTable;
  }

  /**
   * return the list of references to the interfaces implemented by this class
   */
  public Enumeration implementsClasses()
  {
    if (isInterface())
      return EmptyEnumeration2.empty();
    else
    {
      return new Enumeration()
      {
        final ClassDeclaration outer = ClassDeclaration.this;
        ClassDeclarationBase owner = (ClassDeclarationBase) ClassDeclaration.this;
        ParseNode current;

        {
          current = owner.isInterface() ? findExtendsKeyword() : findImplementsKeyword();
          if (current == null)
            current = ((AbstractNode) outer).tokens.getEnd();
        }

        public boolean hasMoreElements()
        {
          while (current != ((AbstractNode) outer).tokens.getEnd())
          {
            int type = current.getType();
            if (type == 67)
            {
              current = ((AbstractNode) outer).tokens.getEnd();
              break;
            }
            else if (type == 6)
              return true;
            current = current.getNext();
          }
          return false;
        }

        public Object nextElement()
        {
          if (hasMoreElements())
          {
            Object ret = current;
            current = current.getNext();
            if (!(ret instanceof ClassMember))
            {
              String s = ret.toString();
              int type = ((ParseNode) ret).getType();
              SizedElement u = new SizedElement(s, owner, type);
              u.setModifiers(
                  u.getModifiers() | (outer.isInterface() ? 16384 : 32768));
              u.insertAfter((ParseNode) ret);
              ((ParseNode) ret).detach();
              ret = u;
            }
            return ret;
          }
          return null;
        }
      };
    }
  }

  /**
   * Returns the methods, fields and inner classes
   */
  public Enumeration getMemberEnumeration()
  {
    return SyntaxTreeUtil.enumerateTypeMembers(this);
  }

  /**
   * The initializer blocks of the class: its members that are nameless method bodies.
   */
  public Enumeration initializers()
  {
    Vector blocks = new Vector();
    Enumeration members = getMemberEnumeration();
    while (members.hasMoreElements())
    {
      Object member = members.nextElement();
      if (member instanceof MethodSymbol && "".equals(((MethodSymbol) member).getName()))
        blocks.addElement(member);
    }
    return blocks.elements();
  }

  /**
   * The supertype references of the class header, the extended class first.
   */
  public Enumeration getNestedReferences()
  {
    return new SequenceEnumeration(extendsClasses(), implementsClasses());
  }

  /**
   * add a new inner class (or interface) with an empty body to the class
   */
  public ClassSymbol addClass(Flaggable flags, boolean readOnly, String name, boolean isInterface)
  {
    ClassDeclaration inner = new ClassDeclaration(this, 0);
    AskNameToken nameToken = new AskNameToken(name);
    inner.appendChild(new KeywordToken3(isInterface ? 104 : 100));
    inner.appendChild(new BlankText());
    inner.setName((AskName) nameToken);
    inner.appendChild(nameToken);
    inner.appendChild(new BlankText());
    inner.appendChild(new AskOperatorToken(67));
    inner.appendChild(new EmptyNode());
    inner.appendChild(new AskOperatorToken(68));
    if (isInterface)
      inner.addModifiers(512);
    insertSymbol(flags, readOnly, inner);
    inner.buildClassName();
    ProjectClassCache pcc = (ProjectClassCache) getCache();
    if (pcc != null)
      pcc.addClass(inner);
    markChanged();
    return inner;
  }

  /** Adds the symbol's node to the class body at its default place. */
  public void addSymbol(SourceSymbol symbol)
  {
    insertSymbol(null, false, (ParseNode) symbol);
    markChanged();
  }

  /** remove an inner class */
  public void removeClass(ClassSymbol inner)
  {
    ((ParseNode) inner).remove();
    markChanged();
  }

  public void attachWrapper(Object wrapper)
  {
    setSciObject(wrapper);
  }

  public Enumeration getFields()
  {
    return SyntaxTreeUtil.enumerateFields(this, false);
  }

  public Enumeration getMethods()
  {
    return SyntaxTreeUtil.enumerateTypeMembers(this);
  }

  public Enumeration getInnerClasses()
  {
    return SyntaxTreeUtil.enumerateClassNodes(this);
  }

  public Enumeration getOperations() { return getMethods(); }
  /** The members the model lists for the class: its fields and methods, in source order (inner classes are getInnerClasses). */
  public Enumeration getMembers()
  {
    return new FilteredEnumeration(this, false)
    {
      public boolean accepts(Object obj)
      {
        return obj instanceof TypeSymbol && !(obj instanceof ClassScope);
      }
    };
  }

  public Enumeration getFieldSymbols() { return getFields(); }
  public Enumeration getMethodSymbols() { return getMethods(); }
  public Enumeration getMemberSymbols() { return SyntaxTreeUtil.enumerateMembers(this, false); }
  public Enumeration getChildSymbols() { return getInnerClasses(); }
  public Enumeration getSymbols() { return getMemberSymbols(); }

  /** The tags of the class's documentation comment. */
  public Enumeration getTags()
  {
    return getEntries();
  }

  /**
   * Removes the class from the class cache before removing it
   */
  public void remove()
  {
    // The class is removed from the cache first, while this node still holds its name and cache
    // link.
    ProjectClassCache pcc = (ProjectClassCache) getCache();
    if (pcc != null)
      pcc.uncacheClass(this);
    super.remove();
  }

  /**
   * remove the extends reference from the class
   */
  public void removeExtends(ClassMember item)
  {
    if (isInterface())
      removeSupertype(item);
    else
      addExtends(null, true, null);
  }

  /**
   * remove a field from the class
   */
  public void removeField(AskField field)
  {
    removeSymbol((ParseNode) field);
  }

  /**
   * remove the interface from the implements clause of the class
   */
  public void removeImplements(ClassMember item)
  {
    if (!isInterface())
      removeSupertype(item);
  }

  /** A class as ClassScope removes a link given as a name: the link is a supertype item. */
  public void removeExtends(Named relation)
  {
    removeExtends((ClassMember) relation);
  }

  public void removeImplements(Named relation)
  {
    removeImplements((ClassMember) relation);
  }

  /** A Java class has no template parameters. */
  public String getParametersText()
  {
    return null;
  }

  public void removeSupertype(ClassMember curr)
  {
    int delim = isInterface() ? 102 : 101;
    SizedElement item = findSupertype(curr.getClassName());
    if (item == null)
      return;
    // When a comma follows, the item is removed up to it; otherwise the comma before it is
    // removed; a lone item takes the keyword too.
    ParseNode word = ((AbstractNode) this).tokens.findNextUntilEither(item, 58, 6, 67);
    ParseNode before = ((AbstractNode) this).tokens.findPreviousUntilEither(item, 58, 6, delim);
    if (word != null || before != null)
    {
      if (word != null)
        ParseNodeList.removeBetweenReverse(item, word);
      else
        ParseNodeList.removeBetweenReverse(before, item);
    }
    else
    {
      ParseNode lb = ((AbstractNode) this).tokens.findFirstOfType(67);
      // Removes from the keyword through the node just before the body brace.
      ParseNodeList.removeBetweenReverse(((AbstractNode) this).tokens.findFirstOfTwo(delim, 67), lb.getPrevious());
    }
    markChanged();
  }

  /**
   * remove a method or constructor from the class
   */
  public void removeMethod(AskFunction m)
  {
    removeSymbol((ParseNode) m);
  }

  /**
   * Remove a keyword token and a blank following it from this class.
   * Used by updateRemove.
   */
  public void removeToken(int kw)
  {
    // Stops at type 17 so only a keyword before it is matched; the blank after it goes too.
    ParseNode target = ((AbstractNode) this).tokens.findFirstOfTwo(kw, 17);
    if (target == null)
      return;
    if (target.getNext().getType() == 0)
      target.getNext().delete();
    target.delete();
  }

  /**
   * Replaces the extends clause of this class with the given text.
   * <p>
   * The method uses the SourceParser to transform a dummy class
   * declaration with that extends clause into a tree and then moves
   * the parsed clause into this class.
   */
  public boolean setExtendsText(String text)
  {
    Scope n1;
    if (text == null)
      text = "";
    // Big lock is held here on scratch buffer and SourceParser is created
    synchronized (scratch)
    {
      scratch.setLength(0);
      // create parse tree for quick class declaration
      scratch.append(isInterface() ? "interface" : "class");
      scratch.append(" __set_extends_text__");
      if (text.length() > 0)
      {
        scratch.append(" extends ").append(text);
      }
      scratch.append(" {}");

      ErrorCounter erc = ErrorCounter.getInstance();
      synchronized (erc)  // Protecting ErrorCounter singleton
      {
        erc.reset();
        n1 = new SourceParser(scratch.toString(), erc).parse();
        // Parse errors or no tree give false, and this class is left unchanged.
        if (erc.hasErrors() || n1 == null)
          return false;
      }
    }

    Enumeration f = n1.enumerateClasses();
    if (f.hasMoreElements() == false)
      return false;
    ClassDeclaration c2 = (ClassDeclaration) f.nextElement();

    // Now we should add this code to the current class
    ParseNode oldExtends = findExtendsKeyword();

    ParseNode bl = ((AbstractNode) this).tokens.findFirstOfType(67);
    if (bl == null)
      return false;
    ParseNode childNodeSpot;
    for (childNodeSpot = bl.getPrevious();
         childNodeSpot.getType() == 0
         || childNodeSpot.getType() == 1;
         childNodeSpot = childNodeSpot.getPrevious())
      ;
    // Here we find the last position where we want to add extends clause
    childNodeSpot = childNodeSpot.getNext();

    if (!isInterface())
    {   // Implements
      // For a class the extends clause must come before any implements keyword.
      ParseNode newSpot = ((AbstractNode) this).tokens.findPrevious(childNodeSpot, 101);
      if (newSpot != null)
        childNodeSpot = newSpot;
    }

    ParseNode child = c2.findExtendsKeyword();
    if (child != null)
    {
      ParseNode childBlock = c2.getNodeList().findNext(child, 67);
      if (!c2.isInterface())
      { // Implements
        ParseNode newSpot = c2.getNodeList().findPrevious(childBlock, 101);
        if (newSpot != null)
        {
          childBlock = newSpot;
        }
      }
      ParseNode next;
      ParseNode node = child;
      // Moves nodes one at a time from the parsed copy, keeping the next node before detach
      // unlinks it.
      while (node != childBlock)
      {
        next = node.getNext();
        node.detach();
        node.insertBefore(childNodeSpot);
        node = next;
      }

      // Add a blank before extends if needed
      if (child.getPrevious().getType() != 0)
        new BlankText().insertBefore(child);
    }
    if (oldExtends != null)
    {
      // remove the old extends clause
      ParseNodeList.removeBetweenReverse(oldExtends, child != null ? child.getPrevious() : childNodeSpot.getPrevious());
    }

    // Need a blank after the extends clause
    int typ = childNodeSpot.getPrevious().getType();
    // Adds a blank between the clause and the next token when none is there.
    if (typ != 0 && typ != 1)
    {
      new BlankText().insertBefore(childNodeSpot);
    }
    return true;
  }

  /**
   * Replaces the implements clause of this class with the given text.
   * Returns false for interfaces.
   */
  public boolean setImplementsText(String text)
  {
    Scope n1;
    if (isInterface())
    {
      return false;
    }
    if (text == null)
      text = "";
    // Big lock is held here on scratch buffer and SourceParser is created
    synchronized (scratch)
    {
      scratch.setLength(0);
      // create parse tree for quick class declaration
      scratch.append("class __set_extends_text__");
      if (text.length() > 0)
      {
        scratch.append(" implements ").append(text);
      }
      scratch.append(" {}");

      ErrorCounter erc = ErrorCounter.getInstance();
      synchronized (erc)  // Protecting ErrorCounter singleton
      {
        erc.reset();
        // Errors are passed to ErrorIgnorer, so the erc check here is only true if something else
        // reported to erc.
        n1 = new SourceParser(scratch.toString(), ErrorIgnorer.getInstance()).parse();
        if (erc.hasErrors() || n1 == null)
          return false;
      }
    }

    Enumeration f = n1.enumerateClasses();
    if (f.hasMoreElements() == false)
      return false;
    ClassDeclaration c2 = (ClassDeclaration) f.nextElement();

    // Now we should add this code to the current class
    ParseNode oldImplements = findImplementsKeyword();

    ParseNode bl = ((AbstractNode) this).tokens.findFirstOfType(67);
    if (bl == null)
      return false;
    ParseNode childNodeSpot;
    for (childNodeSpot = bl.getPrevious();
         childNodeSpot.getType() == 0
         || childNodeSpot.getType() == 1;
         childNodeSpot = childNodeSpot.getPrevious())
      ;
    // Here we find the last position where we want to add implements clause
    childNodeSpot = childNodeSpot.getNext();

    ParseNode child = c2.findImplementsKeyword();
    if (child != null)
    {
      ParseNode childBlock = c2.getNodeList().findNext(child, 67);
      ParseNode next;
      ParseNode node = child;
      while (node != childBlock)
      {
        next = node.getNext();
        node.detach();
        node.insertBefore(childNodeSpot);
        node = next;
      }

      // Add a blank before implements if needed
      if (child.getPrevious().getType() != 0)
        new BlankText().insertBefore(child);
    }
    if (oldImplements != null)
    {
      // remove the old implements clause
      ParseNodeList.removeBetweenReverse(oldImplements, child != null ? child.getPrevious() : childNodeSpot.getPrevious());
    }

    // Need a blank after the implements clause
    int typ = childNodeSpot.getPrevious().getType();
    if (typ != 0 && typ != 1)
    {
      new BlankText().insertBefore(childNodeSpot);
    }
    return true;
  }

  public void setName(String name)
  {
    // The old name is kept for the cache rename; a dotted name only sets its last part as the
    // simple name.
    String oldName = getFQName();
    // Strip "pack.age.ClassName" to "ClassName"
    int idx = name.lastIndexOf('.');
    if (idx == -1)
    { // There's no package
      super.setName(name);
    }
    else
    {
      // Remove package
      super.setName(name.substring(idx + 1));
    }
    buildClassName();
    super.afterUpdateParent(null);
    SymbolCache smap = (SymbolCache) getCache();
    if (smap != null)
      smap.renameClass(oldName, getFQName());
    // the constructors take the new name (MethodDeclaration.afterUpdateParent)
    for (Enumeration e = getMethods(); e.hasMoreElements();)
      ((MethodDeclaration) e.nextElement()).afterUpdateParent(null);
  }

  public void setOuterScope(Scope outer)
  {
    // Data is cleared before the move, then the name is rebuilt for the new outer scope.
    setData(null);
    super.setOuterScope(outer);
    afterUpdateParent(null);
  }

  /**
   * Sets the modifiers; every bit of the update table that changes gets its keyword added
   * (updateAdd) or removed (updateRemove).
   */
  public void setModifiers(int flags)
  {
    int oldFlags = getModifiers();
    super.setModifiers(flags);
    for (int i = 0; i < updateTable.length; i++)
    {
      if ((flags & updateTable[i]) != 0 && (oldFlags & updateTable[i]) == 0)
        updateAdd(updateTable[i]);
      else if ((flags & updateTable[i]) == 0 && (oldFlags & updateTable[i]) != 0)
        updateRemove(updateTable[i]);
    }
    notifyChanged();
  }

  public void updateAdd(int modifier)
  {
    switch (modifier)
    {
      case 1:
        appendToken(106);
        break;
      case 2:
        appendToken(107);
        break;
      case 4:
        appendToken(108);
        break;
      case 8:
        appendToken(105);
        break;
      case 16:
        appendToken(118);
        break;
      case 1024:
        appendToken(110);
        break;
      case 512:
        // Swaps the class keyword (100) for the interface keyword (104) and keeps the old
        // keyword's position.
        ParseNode c = ((AbstractNode) this).tokens.findFirstOfType(100);
        if (c == null)
          return;
        KeywordToken3 newAbstract = new KeywordToken3(104);
        newAbstract.insertAfter(c); // put in place of class
        c.delete();
        newAbstract.setPosition(c.getPosition());

        if (AskDiag.isEnabled())
          AskDiag.trace("Ask.java", "class -> interface: " + getFQName());
        break;
      default:
        break;
    }
  }

  public void updateRemove(int modifier)
  {
    switch (modifier)
    {
      case 1:
        removeToken(106);
        break;
      case 2:
        removeToken(107);
        break;
      case 4:
        removeToken(108);
        break;
      case 8:
        removeToken(105);
        break;
      case 16:
        removeToken(118);
        break;
      case 1024:
        removeToken(110);
        break;
      case 512:
        // The reverse of updateAdd 512: the interface keyword goes back to class.
        ParseNode c = ((AbstractNode) this).tokens.findFirstOfType(104);
        if (c == null)
          return;
        KeywordToken3 newClass = new KeywordToken3(100);
        newClass.insertAfter(c); // put in place of interface
        c.delete();
        newClass.setPosition(c.getPosition());

        if (AskDiag.isEnabled())
          AskDiag.trace("Ask.java", "interface -> class: " + getFQName());
        break;
      default:
        break;
    }
  }
}
