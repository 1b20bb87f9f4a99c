package unnamed;

import com.cyrenia.openapi.util.enum_.ArrayEnumeration;
import com.cyrenia.openapi.util.enum_.EmptyEnumeration;
import com.cyrenia.together.impl.ask.common.AskDiag;
import com.cyrenia.together.impl.ask.cpp.AskClassCppImpl;
import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.io.VirtualFileAccess;
import com.cyrenia.together.service.project.ProjectAccess;
import com.cyrenia.together.service.project.ProjectRoot;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class AskScopeTable extends AbstractSourceFile implements CppSourceFile {

  public boolean parsing = false;
  public static Vector openFiles = new Vector(200);
  public ObjectStack includes = new ObjectStack(2);
  public Hashtable defines;
  public Hashtable macros = new Hashtable();
  public Vector memberList = new Vector();
  public Vector otherList = new Vector();

  public AskScopeTable() {
  }

  public AskScopeTable(VirtualFile vf) {
    super(vf);
  }

  public void defineMacro(String name, String value) {
    // Null names or values are ignored. Both are trimmed, so getMacro trims its lookup to match.
    if (name == null || value == null) {return;} 
    macros.put(name.trim(), value.trim());
  }

  public ClassSymbol addClass(Flaggable node, boolean before, String name, boolean isInterface) {
    AskClassCppImpl newNode = getConfig().createClassParser(name, this);

    ParseNode anchor = null;
    if (node != null)
      anchor = findAnchor(node, before);

    if (anchor == null) {
      anchor = findInsertionPoint();
      ParseNodeList.checkRange(anchor, anchor.getNext(), (Object) newNode);

      newNode.insertAfter(anchor);

      EmptyNode temp = new EmptyNode();
      temp.separateAfter((ParseNode) newNode);

      temp = new EmptyNode();
      temp.separateBefore((ParseNode) newNode);
    }
    else {
      if (before) {
        anchor = anchorBefore(anchor);
        ParseNodeList.checkRange(anchor.getPrevious(), anchor, (Object) newNode);
        
        newNode.insertBefore(anchor);

        EmptyNode temp = new EmptyNode();
        temp.separateAfter((ParseNode) newNode);
      }
      else {
        anchor = anchorAfter(anchor);
        ParseNodeList.checkRange(anchor, anchor.getNext(), (Object) newNode);

        newNode.insertAfter(anchor);

        EmptyNode temp = new EmptyNode();
        temp.separateBefore((ParseNode) newNode);
      }
    }

    newNode.buildClassName();
    touch();

    // The class is cached only for files not held in memory, and only when a symbol manager
    // exists.
    if (isInMemory() == false) {
      CppSymbolCache sc = (CppSymbolCache) getSymbolManager();
      if (sc != null)
        sc.cacheClass(newNode);
    }

    return newNode;
  }

  public CommentNode addComment(Flaggable anchorNode,
      boolean before, int style, String commentText) {
    CommentNode newNode = createComment(style, commentText);

    ParseNode temp = (ParseNode) newNode;
    temp.setOuterScope(this);

    ParseNode anchor = findAnchor(anchorNode, before);
    // With no anchor, the comment is returned with its outer scope set but is not linked into the
    // file.
    if (anchor == null)
      return newNode;

    // The walk back skips kind 0 and newline tokens. If the first other token is read-only the
    // insert is refused; otherwise the comment goes just after that token.
    if (before) {
      // Never place the comment outside the first or last token of a
      // read-only local scope.
      if (anchor instanceof LocalScope && ((LocalScope) anchor).getNodeList().getFirst().isReadOnly()
          && anchor.getPrevious().isReadOnly()) {
 
        do {
          anchor = anchor.getPrevious();
        } while (anchor.getKind() == 0 || anchor.getKind() ==
            getConfig().newlineKind);
 
        if (anchor.isReadOnly())
          throw new ReadOnlyTokenException(anchorNode);
 
        anchor = anchor.getNext();
      }

      // Inserting ahead of a kind 0 neighbour keeps that token after the comment rather than
      // between the comment and its anchor.
      if (anchor.getPrevious().getKind() == 0)
        anchor = anchor.getPrevious();

      ParseNodeList.checkRange(anchor.getPrevious(), anchor, anchorNode);
      
      temp.insertBefore(anchor);
      EmptyNode emptyNode = new EmptyNode();
      emptyNode.separateAfter(temp);
    }
    else {
      temp.insertAfter(anchor);
      EmptyNode emptyNode = new EmptyNode();
      emptyNode.separateAfter(anchor);
    }

    touch();
    return newNode;
  }

  public ClassNameEntry getNode(ClassSymbol sym) {
    ForwardDeclaration decl = new ForwardDeclaration(this, 0);

    int kind = sym.getModifiers();
    if (Modifiers.isTemplate(kind) && sym instanceof ParseNode) {
      ParseNode parms = ((ParseNode) sym).getNodeList().findKind(208);
      // The parameter node is cloned so the declaration does not share it with the class.
      if (parms != null)
        parms = (ParseNode) parms.clone();

      decl.appendToken(parms);
      decl.appendToken(new BlankText());
    }

    // Struct takes precedence over union if both flags are set.
    int keyword = 108;
    if (Modifiers.isStruct(kind))
      keyword = 162;
    else if (Modifiers.isUnion(kind))
      keyword = 168;

    decl.appendToken(new KeywordNode(keyword));
    decl.appendToken(new BlankText());
    decl.appendToken(new ClassName(sym.getFQName())); // a name node already (no AskName)
    decl.appendToken(new AskOperatorToken(59));

    addNode((ParseNode) decl);
    return decl;
  }

  /**
   @param f virtual file to be included
   */
  public IncludeEntry findFile(VirtualFile f) {
    // A file never includes itself.
    if (f == null || getFile2() == f)
      return null;
    return findClass(getNameOf(f));
  }

  /**
   @param include file name to be included (Ex: "stack.h")
   */
  public IncludeEntry findClass(String include) {
    CppInclude hit = (CppInclude) getConfig().createNodeParser(include, this);

    // The include is only added when no existing include has the same text.
    Enumeration e = getPackages();
    while (e.hasMoreElements()) {
      CppInclude pkg = (CppInclude) e.nextElement();
      // On a match, the newly created include is returned unattached, not the existing one.
      if (pkg.getIncludeText().equals(hit.getIncludeText()))
        return hit;
    }

    addNode((ParseNode) hit);
    
    return hit;
  }

  /**
   Creates a namespace and attaches it to this file.
   */
  public NamespaceScope addNamespace(String name, ParseNode structNode) {
    NamespaceScope ns = getConfig().getLanguage().containsFileType(name);
    if (ns == null)
      return null;
    ns.setOuterScope(this);

    ns.insertAfter(structNode);
    EmptyNode e = new EmptyNode();
    e.separateAfter((ParseNode) ns);

    return ns;
  }


  /**
   * Only function copies with no marker are handled here; everything else goes to the superclass.
   */
  public SourceSymbol addSymbolCopy(Flaggable node, boolean before, SourceSymbol src) {
    if (AskDiag.isEnabled() && src != null)
      AskDiag.trace("Ask.copy", "cppfile.addSymbolCopy " + src.getFQName() + 
        " into " + getName() + " file " + getParentContainer().getName() + 
        " marker " + (node == null ? "<null>" : ((ParseNode) node).toString())
        + " before " + before);

    if (src == null || !(src instanceof LocalScope))
      return null;

    if (src instanceof FunctionNode && node == null) {
      LocalScope srcLocalScope = (LocalScope) src;
      LocalScope newClsf = (LocalScope) srcLocalScope.clone();

      if (newClsf == null)
        return null;

      ParseNode anchor = findCopyAnchor(node, before);
      if (src instanceof FunctionNode)
        anchor = findNamespaceStart(anchor);

      // Kind 0 nodes are skipped backward so the copy lands directly after a real token.
      while (anchor.getKind() == 0)
        anchor = anchor.getPrevious();

      newClsf.insertAfter(anchor);

      if (newClsf instanceof ClassSymbol)
        newClsf.refreshClass();

      newClsf.setOuterScope(this);
      newClsf.registerSymbols();

      if (AutoFormatter.isAutoFormattedElement((SourceSymbol) newClsf)) {
        newClsf = organize(newClsf);
      }
      // organize may return a different node, so the type is registered from its result.
      if (newClsf instanceof ClassDeclarationBase) {
        ClassDeclarationBase td = (ClassDeclarationBase) newClsf;
        registerType(td);
      }

      touch();
      return (SourceSymbol) newClsf;
    }
    else {
      // Any other symbol is copied next to the anchor as it is.
      LocalScope copy = (LocalScope) ((LocalScope) src).clone();
      ParseNode anchor = findCopyAnchor(node, before);
      if (anchor == null)
        appendNode(copy);
      else if (before)
        copy.insertBefore(anchorBefore(anchor));
      else
        copy.insertAfter(anchorAfter(anchor));
      copy.setOuterScope(this);
      copy.registerSymbols();
      if (AutoFormatter.isAutoFormattedElement((SourceSymbol) copy))
        organize(copy);
      touch();
      return (SourceSymbol) copy;
    }
  }

  public void setOpen(String namespaceName, boolean isOpen) {
    UsingDeclaration u = new UsingDeclaration(namespaceName, isOpen, this);
    u.setOuterScope(this);
  }

  public void addInclude(AskScopeTable cpp) {
    includes.push(cpp);
  }

  /** Adds an include directive of the given file to this file, as findFile does: none of itself or of an included file. */
  public void addInclude(String path) {
    try {
      findFile(VirtualFileAccess.getVirtualFileManager().getVirtualFile(path));
    } catch (java.io.IOException e) {
    }
  }

  public Enumeration getMacroNames() {
    return macros.keys();
  }

  /**
   Adds the members of all nested namespaces, recursively.
   */
  private void collectMembers(Scope sc) {
    Enumeration e = sc.getNamespaces();
    while (e.hasMoreElements()) {
      Scope scope = (NamespaceScope) e.nextElement();
      Enumeration e2 = scope.select(ClassSymbol.class, false);
      while (e2.hasMoreElements()) {
        // the classes of the namespace; its functions and variables are its others
        memberList.addElement((ClassSymbol) e2.nextElement());
      }

      collectMembers(scope);
    }
  }

  private void collectOthers(Scope sc) {
    Enumeration e = sc.getNamespaces();
    while (e.hasMoreElements()) {
      Scope scope = (NamespaceScope) e.nextElement();
      Enumeration e2 = scope.getAllOthers();
      while (e2.hasMoreElements()) {
        otherList.addElement(e2.nextElement());
      }

      collectOthers(scope);
    }
  }

  public Enumeration getMembers() {
    // The list is rebuilt on each call. Direct members come first, then nested namespaces
    // depth-first. An enumeration handed out earlier keeps the previous Vector.
    memberList = new Vector();
    Enumeration e = select(ClassSymbol.class, false); // the classes; functions and variables are others
    while (e.hasMoreElements())
      memberList.addElement((ClassSymbol) e.nextElement());
    collectMembers(this);

    return memberList.elements();
  }

  public Enumeration getAllOthers() {
    // Rebuilt on each call, like memberList.
    otherList = new Vector();
    Enumeration e = super.getAllOthers();
    while (e.hasMoreElements())
      otherList.addElement(e.nextElement());
    collectOthers(this);

    return otherList.elements();
  }

  public Object clone() {
    AskScopeTable copy = (AskScopeTable) copyTo(new AskScopeTable());
    // the copied declarations belong to the copy (as SourceFile's)
    copy.tokens.setScopeAll(copy);
    return copy;
  }

  /**
   * Only one separator kind is rewritten per call, and the checks run in this order. With target
   * '\\', "a/b" becomes "a\\b"; with target '/', "a\\b" becomes "a/b".
   */
  private String normalizeSeparators(String str) {
    char ch = CppFileConfig.getPathSeparator();

    if (str.indexOf('/') != -1 && ch != '/')
      return str.replace('/', ch);
    if (str.indexOf('\\') != -1 && ch != '\\')
      return str.replace('\\', ch);
    if (str.indexOf(File.separatorChar) != -1 && ch != File.separatorChar)
      return str.replace(File.separatorChar, ch);
    return str;
  }

  public NamespaceScope findNamespace(String name, ParseNode anchor) {
    if (name.equals(""))
      return null;

    Scope ns = this;
    // StringTokenizer treats each ':' as a delimiter and drops empty tokens, so "a::b" yields "a"
    // then "b". The first token creates a namespace in this file; later tokens are only looked up.
    // A failed lookup gives null.
    StringTokenizer st = new StringTokenizer(name, "::");
    while (st.hasMoreElements()) {
      String nsName = (String) st.nextElement();
      if (ns == null)
        break;

      if (ns instanceof AskScopeTable)
        ns = addNamespace(nsName, anchor);
      else if (ns instanceof NamespaceScope)
        ns = ((NamespaceScope) ns).findNamespace(nsName);
      else
        ns = null;
    }

    if (ns instanceof NamespaceScope)
      return (NamespaceScope) ns;
    else
      return null;
  }

  private ParseNodeList findSpan(AskScope acf, ParseNode newNsStart) {
    Scope insertScope = acf.getParentContainer();
    ParseNodeList nl = insertScope.getNodeList();

    ParseNode end = acf;
    ParseNode start = null;

    AbstractComment cmt =
      (insertScope != null ? (AbstractComment) insertScope.getComment(acf, true) : null);
    start = cmt != null ? (ParseNode) cmt : (ParseNode) acf;

    do {
      if (end.getNext().getKind() != 4)
        end = end.getNext();
    } while (end.getKind() != 1 && end.getKind() < 4 && end.getNext().getKind() != 4);

    // Start grows backward over kind 0 nodes but never past newNsStart.
    while (start.getPrevious() != newNsStart && start.getPrevious().getKind() == 0)
      start = start.getPrevious();

    return nl.subList(start, end);
  }

  public void detachNamespace(NamespaceScope nsFrom) {
    Scope oldNsParent = nsFrom.getParentContainer();

    // The parent is read first because detach may clear it. Empty namespaces are removed upward
    // until a non-empty one or the file is reached.
    if (nsFrom.isEmpty())
      nsFrom.detach();

    if (oldNsParent instanceof NamespaceScope)
      detachNamespace((NamespaceScope) oldNsParent);

    touch();
  }

  /**
   Returns the first #define directive of this file, or null.
   */
  private ParseNode findDefineDirective() {
    ParseNode include = tokens.firstOfKinds(getConfig().directiveKind, 5, 15);

    while (include != null) {
      ParseNode idNode = include.getNodeList().findKind(9);
      if (idNode != null) {
        String id = idNode.getText();
        if (id != null && id.equals("define"))
          return include;
      }

      include = tokens.nextOfKinds(include, getConfig().directiveKind, 5, 15);
    }
    return null;
  }

  public Enumeration getFiles() {
    return tokens.elementsOfKind(getConfig().fileKind);
  }

  /** A source file is never an interface. */
  public boolean isInterface() {
    return false;
  }

  /** Adds the symbol where symbols of its kind go. */
  public void addSymbol(SourceSymbol symbol) {
    insertSymbol(null, false, (ParseNode) symbol);
  }

  /** A new comment of the style: 0 a block comment, 1 a line comment, 2 a doc comment. */
  public CommentNode createComment(int style, String text) {
    switch (style) {
    case 1:
      return new LineComment(text);
    case 2:
      return new DocComment(text);
    default:
      return new BlockComment(text);
    }
  }

  /** The node of the anchor symbol in this file; without one the first or last node. */
  public ParseNode findAnchor(Flaggable anchor, boolean before) {
    if (anchor instanceof ParseNode && anchor != this)
      return (ParseNode) anchor;
    if (tokens.isEmpty())
      return null;
    return before ? tokens.getFirst() : tokens.getLast();
  }

  /** Where a copied symbol goes: as for a new one. */
  public ParseNode findCopyAnchor(Flaggable anchor, boolean before) {
    return findAnchor(anchor, before);
  }

  /** The last node that still belongs to the anchor: its trailing blanks and line end. */
  public ParseNode anchorAfter(ParseNode anchor) {
    ParseNode p = anchor;
    while (p.getNext() != null && p.getNext().getKind() != 4 && !(p.getNext() instanceof AskClassCppImpl) && !(p.getNext() instanceof NamespaceScope)
        && (p.getNext().getKind() == 0 || p.getNext().getKind() == getConfig().newlineKind))
      p = p.getNext();
    return p;
  }

  /** The first node that belongs to the anchor: the comments written just before it. */
  public ParseNode anchorBefore(ParseNode anchor) {
    ParseNode p = anchor;
    while (p.getPrevious() != null && p.getPrevious() instanceof CommentNode)
      p = p.getPrevious();
    return p;
  }

  /** Adds the node at the end of the file, before its end token. */
  public void appendNode(ParseNode node) {
    ParseNode last = tokens.getLast();
    if (last != null && last.getKind() == 4)
      node.insertBefore(last);
    else
      tokens.addLast(node);
    node.setOuterScope(this);
  }

  /** Links an include's node list into the file's nodes, at the end. */
  public void attachNode(ParseNode node) {
    if (node.getNext() == null && node.getPrevious() == null)
      appendNode(node);
  }

  /** Puts a (forward) class declaration made for this file into it, where addNode places it. */
  public void addNode(ClassNameEntry node) {
    addNode((ParseNode) node);
  }

  /** The copied element is set off with the blank lines the formatter asks for. */
  public LocalScope organize(LocalScope element) {
    new AutoFormatter().format(element, true);
    return element;
  }

  /** A type copied into the file is known to the symbol cache (files on disk only). */
  public void registerType(ClassDeclarationBase type) {
    if (isInMemory() || !(type instanceof ClassSymbol))
      return;
    CppSymbolCache sc = (CppSymbolCache) getSymbolManager();
    if (sc != null)
      sc.cacheClass((ClassSymbol) type);
  }

  public ParseNode findInsertionPoint() {

    ParseNode lastInclude = tokens.lastOfKind(5);
    if (lastInclude != null)
      return anchorAfter(lastInclude);

    CommentNode top = (CommentNode) tokens.findKindBefore(16, 5);
    // Style 0 inserts after the comment's trailing anchor, style 1 directly after the comment.
    if (top != null && (top.getStyle() == 0 || top.getStyle() == 1)) {
      if (top.getStyle() == 0)
        return anchorAfter((ParseNode) top);
      else
        return (ParseNode) top;
    }

    // put it at the end
    return tokens.getTail();
  }

  /**
   @param name name of the macro to look up
   */
  public String getMacro(String name) {
    if (name == null)
      return null;
    Object r = macros.get(name.trim());
    return r != null ? (String) r : null;
  }

  public  CommentNode getComment(Flaggable flaggable,
      boolean before) {
    ParseNode delta = findAnchor(flaggable, before);
    if (delta == null)
      return null;

    // A doc comment, when found, takes priority over plain comments.
    if (AskOptions.roseEnabled) {
      CommentNode cmt = CommentDocRose.findCommentFor(delta);
      if (cmt != null)
        return cmt;
    }

    int lfn = getConfig().newlineKind;
    int wn = getConfig().directiveKind;

    // The walk skips newlines, directives and kinds below 4. It returns the first style 2 comment
    // that is not a DocComment, and stops at any other token.
    while (true) {
      if (before)
        delta = delta.getPrevious();
      else
        delta = delta.getNext();

      if (delta == null)
        return null;

      if (delta.getKind() == 16) {
        CommentNode cmt = (CommentNode) delta;
        if (cmt.getStyle() == 2)
          if (!(cmt instanceof DocComment))
            return cmt;
      }
      else if (delta.getKind() != lfn && delta.getKind() != wn && delta.getKind() >= 4) {
        return null;
      }
    }
  }

  public IncludeEntry[] getIncludes() {
    ObjectStack packages = new ObjectStack();

    Enumeration e = tokens.elementsOfKind(getConfig().directiveKind);
    while (e.hasMoreElements()) {
      Object o = e.nextElement();
      if (o instanceof IncludeEntry)
        packages.push(o);
    }

    IncludeEntry[] audits = new IncludeEntry[packages.getCount()];
    packages.copyTo(audits);
    return audits;
  }

  private ParseNode getInsertAnchor(AskClassCppImpl member) {
    Scope insertScope = member.getParentContainer();

    AbstractComment cmt =
      (insertScope != null ? (AbstractComment) insertScope.getComment(member, true) : null);
    ParseNode start = cmt != null ? (ParseNode) cmt : (ParseNode) member;
    ParseNode anchor = start.getPrevious();
    // Kind 0 nodes are skipped so the anchor is the nearest real token before the class or its
    // leading comment.
    while (anchor.getKind() == 0)
      anchor = anchor.getPrevious();

    return anchor;
  }

  private ParseNode getNamespaceAnchor(AskClassCppImpl member) {
    Scope insertScope = member.getParentContainer();

    if (insertScope instanceof NamespaceScope) {
      NamespaceScope topNamespace = member.getLastNamespaceScope();
      if (topNamespace == null)
        return ((AbstractSourceFile) member.getVAFile()).getNodeList().getFirst();

      ParseNode nsAnchor = (ParseNode) topNamespace;
      // The walk stops at the first kind 1, kind 2 or kind 4-or-higher node before the outermost
      // namespace.
      do {
        nsAnchor = nsAnchor.getPrevious();
      } while (nsAnchor.getKind() != 1 &&
          nsAnchor.getKind() != 2 &&
          nsAnchor.getKind() < 4);

      return nsAnchor;
    }
    else {
      return ((AbstractSourceFile) member.getVAFile()).getNodeList().getFirst();
    }
  }

  public String getLanguageName() {
    return "cpp";
  }

  /** The file's language is the one it is parsed in (an IDL file's "idl"), whatever its extension. */
  public String getLanguage() {
    return getLanguageName();
  }

  public UsingDeclaration[] getUsings() {
    ObjectStack usings = new ObjectStack();

    ParseNode anchor = tokens.getTail();
    ParseNode using;

    while (true) {
      using = tokens.findKindFrom(anchor, 169);
      if (using == null)
        break;
      anchor = using;
      usings.push(anchor);
    }

    UsingDeclaration[] audits = new UsingDeclaration[usings.getCount()];
    usings.copyTo(audits);
    return audits;
  }

  public Enumeration getRawMembers() {
    return super.getMembers();
  }

  /**
   Returns an enumeration of IncludeStatements.
   */
  public Enumeration getPackages() {
    IncludeEntry[] x = getIncludes();
    if (x == null) {
      return EmptyEnumeration.getInstance();
    }
    return new ArrayEnumeration(x);
  }

  public boolean tryInsertAtTop(ParseNode node) {
    CommentNode top = (CommentNode) tokens.findKindBefore(16, 5);

    if (top != null && (top.getStyle() == 0 || top.getStyle() == 1)) {
      ParseNode anchor;
      if (top.getStyle() == 0)
        anchor = anchorAfter((ParseNode) top);
      else
        anchor = (ParseNode) top;
      ParseNodeList.checkRange(anchor, anchor.getNext(), (Object) this);

      node.insertAfter(anchor);
      EmptyNode temp = new EmptyNode();
      temp.separateAfter(node);
      return true;
    }
    return false;
  }

  public ParseNode addNode(ParseNode include) {
    ParseNode anchor = tokens.lastOfKind(getConfig().directiveKind);
    while (anchor != null && !(anchor instanceof CppInclude))
      anchor = tokens.previousOfKind(anchor, getConfig().directiveKind);

    if (anchor == null)
      anchor = findDefineDirective();

    // The include goes after the last existing CppInclude if there is one, otherwise after the
    // first #define. Failing both, it goes before the first class or kind 5 or 15 token ahead of
    // the kind 4 node, then after a top comment, and last of all at the end.
    if (anchor != null) {
      include.insertAfter(anchorAfter(anchor));
    }
    else {
      for (ParseNode n = tokens.getHead(); n.getKind() != 4; n = n.getNext()) {
        if (n.getKind() == 5 ||
            n.getKind() == 15 || n instanceof AskClassCppImpl || n instanceof NamespaceScope) {

          // This path adds two separators itself and returns early, so the trailing separator
          // below is not added a second time.
          include.insertBefore(anchorBefore(n));
          EmptyNode empty = new EmptyNode();
          empty.separateAfter(include);
          empty = new EmptyNode();
          empty.separateAfter(include);

          return include;
        }
      }

      if (tryInsertAtTop(include))
        return include;

      appendNode(include);
    }

    EmptyNode temp = new EmptyNode();
    temp.separateAfter(include);
    return include;
  }

  public void addNodeByKind(ParseNode node) {
    // New nodes group after the last node of the same kind.
    ParseNode anchor = tokens.lastOfKind(node.getKind());
    if (anchor != null) {
      node.insertAfter(anchorAfter(anchor));
      EmptyNode temp = new EmptyNode();
      temp.separateAfter(node);
    }
    else if (tryInsertAtTop(node) == false) {
      appendNode(node);
      EmptyNode temp = new EmptyNode();
      temp.separateAfter(node);
    }
    touch();
  }

  private boolean isSameNamespace(NamespaceScope ns, AskClassCppImpl cpp) {
    ParseNodeList r = ns.getNodeList();
    ParseNode from = r.findKind(67);
    ParseNode to = r.findKind(68);

    if (from == null || to == null)
      return false;

    ParseNode leadingComment = cpp;
    AbstractComment cmt =
      (ns != null ? (AbstractComment) ns.getComment(cpp, true) : null);
    if (cmt != null)
      leadingComment = (ParseNode) cmt;

    // The class, counting its leading comment, must lie between the namespace's kind 67 and kind
    // 68 tokens.
    if (!r.isOrdered(from, leadingComment))
      return false;

    if (!r.isOrdered(cpp, to))
      return false;

    return true;
  }


  public AskLanguageBase getConfig() {
    return getLexerStyle();
  }

  /** The language processor of the file's language: the C++ one here, IDL files have their own. */
  public AskLanguageBase getLexerStyle() {
    return CppLanguage.getInstance().langProcessor();
  }

  public String getNameOf(VirtualFile file) {
    VirtualFile thisFile = getFile2();

    String name = null;
    // A file in another directory is named relative to the project root that holds it, but only
    // for roots with the C++ file type. Otherwise, or when no such root holds the file, the short
    // name is used.
    if (thisFile.getParent() != file.getParent()) {
      ProjectRoot root = null;
      Enumeration e = ProjectAccess.getProject().roots();
      Descriptor desc = InstanceHolder.getInstance().findByLanguage(
        CppLanguage.getInstance().getLanguage());
      if (desc != null) {
        while (e.hasMoreElements()) {
          ProjectRoot temp = (ProjectRoot) e.nextElement();
          if (temp.hasFileType(desc.getPath())) {
            if (ProjectAccess.getProject().findRoot(file) == temp) {
              root = temp;
              break;
            }
          }
        }
        if (root != null)
          name = file.getNameRelativeTo(root.getVirtualFile());
      }
    }
    if (name == null)
      name = file.getShortName();

    char qt = CppFileConfig.getIncludeQuoteChar();
    char qt2;
    if (qt == '<')
      qt2 = '>';
    else if (qt == CppFileConfig.autoQuoteChar) {
      ProjectRoot r = ProjectAccess.getProject().findRoot(file);
      if (r == null || r.getAccess().equals("import")) {
        qt = '<';
        qt2 = '>';
      }
      else
        qt = qt2 = '"';
    }
    else
      qt2 = qt;

    String s = qt + name + qt2;
    if (s != null)
      s = normalizeSeparators(s);
    return s;
  }

  public void addDefine(String def, String repl) {
    if (defines == null)
      defines = new Hashtable(7);
    defines.put(def, repl);
  }

  public void clearMacros() {
    macros.clear();
  }

  public void clearDefines() {
    if (defines != null)
      defines.clear();
  }

  public void removeClass(ClassSymbol symbol) {
    // its doc comment first: detached, the class has no place left to find it from (removeSymbol)
    if (symbol instanceof MemberSymbol)
      ((MemberSymbol) symbol).removeDocComment();
    ParseNodeList.unlink((AbstractNode) symbol, symbol);
    removeSymbol((SourceSymbol) symbol);
  }

  public void removeForwardDeclaration(ClassNameEntry fwd) {
    ParseNodeList.unlink((AbstractNode) fwd, fwd);
    removeSymbol((SourceSymbol) fwd);
  }


  public void addFile(IncludeEntry child) {
    ((AbstractNode) child).getTokens().setScopeAll(this);
    attachNode((ParseNode) child);

    ((CppInclude) child).refresh();
    touch();
  }

  /**
   Parses the given text into this file.
   */
  public boolean parseContent(char[] textBuffer, ParseErrorHandler parseserror) {
    // openFiles is shared by all instances. Only the outermost parse, which finds it empty, sets
    // parsing and clears the whole list when it ends. A nested parse removes only its own file, so
    // the outer file stays listed until the outer parse finishes.
    try {
      if (openFiles.size() == 0)
        parsing = true;
      openFiles.addElement(getFile2());
      getConfig().parseSource(textBuffer, this, parseserror);
    }
    catch (NamedDeclaration e) {
      e.report();
      return false;
    }
    finally {
      if (parsing) {
        parsing = false;
        openFiles.removeAllElements();
      }
      openFiles.removeElement(getFile2());
    }
    return true;
  }

  /**
   @param text name of possible macro
   @return value of the first macro whose name is a proper prefix of text,
   followed by the rest of text, or null if there is none
   */
  public String expandMacro(String text) {
    Enumeration e = getMacroNames();
    while (e.hasMoreElements()) {
      String macro = (String) e.nextElement();
      // Only a proper prefix counts. With macro FOO = x, the text FOOBAR gives xBAR, while FOO
      // alone gives null. When several macros match, which one wins depends on Hashtable key
      // order.
      if (text.length() <= macro.length() || text.startsWith(macro) == false)
        continue;
      String suffix = text.substring(macro.length());
      return getMacro(macro) + suffix;
    }
    return null;
  }

  public void setName(String s) {
    // Renaming is ignored here and only traced.
    AskDiag.trace("Ask.use", "illegal call: AskFile.setName() " + s);
  }

  public void moveToNamespace(String nsName, AskClassCppImpl clsf) {
    // The old name is captured before any scope change, because updateSymbolName needs it to find
    // the stale cache entry.
    String nativeOldClassName = clsf.getFQName();
    Scope oldNsParent = clsf.getParentContainer();

    // When the class already sits in the last namespace, that namespace is renamed instead of
    // moving the class; given no namespace, the class moves out of it.
    if (nsName.length() > 0 && oldNsParent instanceof NamespaceScope && isInLastNamespace(clsf)) {
      // rename the namespace that already holds the class
      NamespaceScope old = (NamespaceScope) oldNsParent;
      old.setName(nsName);
      clsf.setOuterScope(old);
      updateNested(clsf);
      updateSymbolName(clsf, nativeOldClassName);
      return;
    }

    ParseNode anchor = null;
    ParseNode leadingMemberAnchor = null;

    if (oldNsParent instanceof NamespaceScope) {
      anchor = getNamespaceAnchor(clsf);
    }
    else if (oldNsParent instanceof AskScopeTable) {
      anchor = getInsertAnchor(clsf);
      // Only file-level classes bound findSpan's backward walk with this anchor. For namespace
      // members it stays null and the walk is not bounded.
      leadingMemberAnchor = anchor;
    }

    if (anchor == null) {
      AskDiag.trace("Ask.internalError",
                    "Problem on setting namespace '" + nsName + "' for class " + clsf.getFQName());
      return;
    }

    // The span is taken before the old namespace may be detached, while the class still has its
    // old neighbours.
    ParseNodeList members = findSpan(clsf, leadingMemberAnchor);

    if (oldNsParent instanceof NamespaceScope)
      detachNamespace( (NamespaceScope) oldNsParent);

    NamespaceScope newNs = findNamespace(nsName, anchor);
    if (newNs == null) {
      // put the class outside any namespace
      members.moveToEnd(anchor);
      members.setScopeAll(this);
      clsf.setOuterScope(this);
      // the file is no AskScope, so that call left the class's name as it was
      clsf.afterUpdateParent(null);
    }
    else {
      newNs.accept(members);
      clsf.setOuterScope(newNs);
    }

    updateNested(clsf);
    updateSymbolName(clsf, nativeOldClassName);
  }

  /**
   Puts a definition that sits in a namespace block of this file (a .cpp's "namespace geo {")
   at file level before the block, as moveToNamespace puts a class given no namespace.
   */
  public void moveOutOfNamespace(AskScope definition) {
    AskScopeReference top = definition.getParentContainer();
    while (top.getParentContainer() instanceof NamespaceScope)
      top = top.getParentContainer();
    ParseNodeList members = findSpan(definition, null);
    members.moveToStart(top);
    members.setScopeAll(this);
    touch();
  }

  private ParseNode findNamespaceStart(ParseNode anchor) {
    ParseNode ret = anchor;
    // Only when the anchor is the last node but one is the position moved into the first kind 212
    // block. It goes before the first style 2 comment or other significant token there.
    if (ret.getNext() == getNodeList().getLast()) {
      ParseNode namespaceNode = getNodeList().findKind(212);
      if (namespaceNode != null) {
        ParseNode hit = namespaceNode.getNext();
        while (true) {
          switch (hit.getKind()) {
            case 3:
            case 212:
            case 1:
            case 0:
              break;

            case 16: // comment
              CommentNode cn = (CommentNode) hit;
              if (cn.getStyle() == 2)
                return hit.getPrevious();
              break;

            default:
              return hit.getPrevious();
          }
          hit = hit.getNext();
        }
      }
    }
    return ret;
  }

  /**
   Determine if the specified class is already in a namespace and that
   namespace is the last namespace.
   If the class is declared in any outer namespaces, return False.
   @param clsf class to test if in last namespace
   */
  private boolean isInLastNamespace(AskClassCppImpl clsf) {
    NamespaceScope ns = clsf.getLastNamespaceScope();
    if (ns == null)
      return false;

    Scope oldNsParent = clsf.getParentContainer();
    if (!(oldNsParent instanceof NamespaceScope))
      return false;

    if ( ( (NamespaceScope) clsf.getParentContainer()) != ns)
      return false;

    return isSameNamespace( (NamespaceScope) oldNsParent, clsf);
  }

  public Enumeration getDefineNames() {
    if (defines == null)
      return EmptyEnumeration.getInstance();
    return defines.keys();
  }

  private void updateSymbolName(AskClassCppImpl clsf, String oldNativeName) {
    if (clsf.getVAFile() == null || clsf.getVAFile().isInMemory())
      return;

    CppSymbolCache sc =
      (CppSymbolCache) getConfig().getLanguage().getSymbolManager();
    if (sc != null) {
      // The cache is updated only for classes already cached under the old name.
      if (sc.getCachedClass(oldNativeName) != null) {
        sc.uncacheClassByName(oldNativeName);
        sc.cacheClass(clsf);
      }
    }
  }

  private void updateNested(AskClassCppImpl clsf) {
    Enumeration e = clsf.getClasses();
    while (e.hasMoreElements()) {
      AskClassCppImpl nested = (AskClassCppImpl) e.nextElement();
      // The old name is read before setOuterScope changes it.
      String nativeOldName = nested.getFQName();
      nested.setOuterScope(clsf);
      updateSymbolName(nested, nativeOldName);
      updateNested(nested);
    }
  }

  /** Names this file brought in with aliases and usings: new name -> name it stands for. */
  public Hashtable aliases = new Hashtable();

  public void addAlias(String newName, String oldName) {
    aliases.put(newName, oldName);
  }

  public String findAlias(String name) {
    return name == null ? null : (String) aliases.get(name);
  }

  public Enumeration getUsingNames() {
    return aliases.keys();
  }

  public void clearUsingNames() {
    aliases.clear();
  }

  /** The name a using declaration's parent names, with this file's aliases applied. */
  public String resolveParentName(String name) {
    String alias = findAlias(name);
    return alias != null ? alias : name;
  }

  /** Drops the aliases that lead into the given namespace, which is going away. */
  public void removeNamespaceUsings(NamespaceScope namespace) {
    String prefix = namespace.getName();
    if (prefix == null)
      return;
    Vector gone = new Vector();
    for (Enumeration e = aliases.keys(); e.hasMoreElements();) {
      Object key = e.nextElement();
      String target = (String) aliases.get(key);
      if (target.equals(prefix) || target.startsWith(prefix + "::"))
        gone.addElement(key);
    }
    for (int i = 0; i < gone.size(); i++)
      aliases.remove(gone.elementAt(i));
  }

  public Enumeration includeDirectives() {
    return new ArrayEnumeration(getIncludes());
  }

  /** The classes declared in this file, namespaces included. */
  public Enumeration getFileClasses() {
    return getMembers();
  }

  /** The classes of the file, those declared in its namespaces too. */
  public Enumeration getClasses() {
    return getFileClasses();
  }

  /**
   * Puts a symbol node into the file: next to the anchor when one is given, else after the last
   * node of its kind.
   */
  public void insertSymbol(Flaggable anchor, boolean before, ParseNode symbol) {
    ParseNode node = symbol;
    if (anchor == null) {
      addNodeByKind(node);
      return;
    }
    if (before)
      node.insertBefore((ParseNode) anchor);
    else
      node.insertAfter((ParseNode) anchor);
    touch();
  }

  public Enumeration usings() {
    UsingDeclaration[] x = getUsings();
    if (x == null)
      return EmptyEnumeration.getInstance();
    return new ArrayEnumeration(x);
  }

  /** Ends the table when the parser has read its whole body (a function body's own table). */
  public void close() {
    finish();
  }

  /** The class declarations (CppClassDeclaration) among the file's symbols. */
  public Enumeration getClassDeclarations() {
    java.util.Vector found = new java.util.Vector();
    for (Enumeration e = getSymbols(); e.hasMoreElements();) {
      Object o = e.nextElement();
      if (o instanceof CppClassDeclaration)
        found.addElement(o);
    }
    return found.elements();
  }
}
