/*
 * Keeps the C++ symbol index: class symbols by fully qualified name, token records split into
 * header, source and general maps, name aliases, and using-declaration tables per namespace.
 * Lookups go through findClassByName, which on a miss queues unstable project roots once and scans
 * the queued directories with FileScanner before retrying. A file-system listener adds newly
 * created project directories to the same queue. The resolveIn methods apply C++ name rules on top
 * of that lookup: the plain name, using declarations and the enclosing qualifier, then the outer
 * scope or the included files. The remove and uncache methods undo what cacheContents, cacheClass
 * and addAlias registered.
 */
package unnamed;

import COM.objectspace.jgl.HashMap;
import COM.objectspace.jgl.HashMapIterator;

import com.cyrenia.together.impl.ask.common.AskDiag;
import com.cyrenia.together.impl.ask.common.ErrorIgnorer;
import com.cyrenia.together.impl.ask.cpp.AskClassCppImpl;
import com.cyrenia.together.impl.sci.MyVirtualFile;
import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.io.VirtualFileAccess;
import com.cyrenia.together.service.io.VirtualFileAdapter;
import com.cyrenia.together.service.io.VirtualFileEvent;
import com.cyrenia.together.service.project.ProjectAccess;
import com.cyrenia.together.service.project.ProjectRoot;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class CppSymbolCache extends SymbolCache {

  /**
   * Token records reached by addEntry, removeEntry and removeFileSymbol. refreshEntries briefly
   * points this field at the header and source maps, so records added while preincludes load land
   * there instead.
   */
  public HashMap entries = new HashMap();
  /**
   * Filled only through refreshEntries. findEntry checks headerEntries first, then sourceEntries,
   * then entries.
   */
  public HashMap sourceEntries = new HashMap();
  public HashMap headerEntries = new HashMap();
  /**
   * Maps an alias name to the name it stands for. lookupClass follows these links, possibly
   * through several hops.
   */
  public HashMap aliases = new HashMap();
  /**
   * Maps a namespace's fully qualified name to a SymbolTable of its UsingDeclarations.
   * registerUsings accumulates the table across every declaration of that namespace.
   */
  public Hashtable usingTables = new Hashtable();
  public BaseLanguage settings;
  public boolean scanned = false;
  /**
   * Set while scanPendingFiles runs, so a nested call returns at once instead of starting a second
   * scan.
   */
  public boolean scanning = false;
  /**
   * Makes findClassByName queue the project roots only once, until reset clears it.
   */
  public boolean rootsScanned = false;
  /**
   * Queue of files and directories waiting to be scanned. It is handed directly to FileScanner,
   * which appends to it during the walk and empties it.
   */
  public Vector pendingFiles = new Vector(50);
  /**
   * Set by refreshEntries so the configuration and preincludes load only once, until reset or
   * onClear clears it.
   */
  public boolean initialized = false;

  public static final String IGNORE_NSDECL_KEY = "parser.cpp.ignore_nsdecl";
  public static final boolean TRACE = false;
  public static boolean debugEnabled = false;

  public CppSymbolCache(BaseLanguage settings) {
    this.settings = settings;
    
    // Only directories inside a project root whose access is neither skip nor import are queued.
    // They are scanned on the next failed class lookup.
    VirtualFileAdapter fileAdapter = new VirtualFileAdapter() {
      public void virtualFileCreated(VirtualFileEvent virtualFileEvent) {
        // newly created directories are queued for scanning
        if (virtualFileEvent.getCode() != 13) return;
        
        VirtualFile vf = virtualFileEvent.getVirtualFile();
        
        String extension = vf.getExtension();
        
        // Ignore files whose extension is not a known one
        if ( (extension != null && extension.length() > 0) && !settings.isBuiltinType(extension)) return;
        
        if (!vf.isDirectory()) return;
        
        // Ignore anything but project files
        ProjectRoot root = ProjectAccess.getProject().findRoot(vf);
        
        if (root == null) return;
        
        // Ignore stuff from skip or import folders
        String access = root.getAccess();
        if ("skip".equals(access) || "import".equals(access)) return;

        pendingFiles.addElement(vf);
      }
    };
    
    // Registered in the constructor, so directories created after construction are queued even
    // before the first lookup.
    VirtualFileAccess.getVirtualFileManager().addAllVirtualFileListener(fileAdapter);
  }

  /**
   * Registers the class and, through cacheInnerClasses, every nested class under its own fully
   * qualified name.
   */
  public void cacheClass(ClassSymbol aClass) {
    super.classesByName.put(aClass.getFQName(), aClass);
    cacheInnerClasses(aClass);
  }

  /**
   * Queues the virtual file of each project root that is not yet stable, skipping roots with skip
   * or import access.
   */
  private void scanProjectRoots() {
    for (Enumeration e = ProjectAccess.getProject().roots(); e.hasMoreElements();) {
      ProjectRoot root = (ProjectRoot)e.nextElement();
      VirtualFile rootFile = root.getVirtualFile();
      if (!rootFile.isStable()) {
        String access = root.getAccess();
        if ("skip".equals(access) || "import".equals(access)) continue;
        pendingFiles.addElement(rootFile);
      }
    }
  }

  public void addEntry(TokenRecord e) {
    entries.put(e.getName(), e);
  }

  private void cacheDeclaredClasses(final NamespaceScope scope) {
    Enumeration classes = scope.getClasses();
    while (classes.hasMoreElements()) {
      ClassSymbol aClass = (ClassSymbol)classes.nextElement();
      cacheInnerClasses(aClass);
      super.classesByName.put(aClass.getFQName(), aClass);
    }
  }

  /**
   * Recurses through the namespaces declared in the scope.
   */
  private void cacheScopeTree(final Scope scope) {
    // Depth-first: the classes of each namespace are cached before its nested namespaces are
    // visited.
    Enumeration e = scope.getNamespaces();
    while (e.hasMoreElements()) {
      NamespaceScope nmscope = (NamespaceScope) e.nextElement();
      cacheDeclaredClasses(nmscope);
      cacheScopeTree((Scope)nmscope);
    }
  }

  /**
   * Runs after a file symbol is loaded or added. It caches the file's top-level classes with their
   * nested classes, then the classes of every namespace in the file.
   */
  public void cacheContents(SourceFileSymbol file) {
    if (AskDiag.isEnabled()) AskDiag.trace("JM", new StringBuffer().append("cacheContents: ").append(file.getName()).toString());
    // cache classes at file top level
    Enumeration classes = ((AskScopeTable)file).getFileClasses();
    while (classes.hasMoreElements()) {
      ClassSymbol aClass = (ClassSymbol)classes.nextElement();
      super.classesByName.put(aClass.getFQName(), aClass);
      cacheInnerClasses(aClass);
      if (AskDiag.isEnabled()) AskDiag.trace("JM", new StringBuffer().append("cache class: ").append(aClass.getFQName()).toString());
    }
    // cache classes from scope
    cacheScopeTree((Scope)file);
  }

  /**
   * Recursion caches the whole nesting tree below the class, at any depth.
   */
  public void cacheInnerClasses(ClassSymbol aClass) {
    Enumeration classes = aClass.getInnerClasses();
    while (classes.hasMoreElements()) {
      ClassSymbol innerClass = (ClassSymbol)classes.nextElement();
      super.classesByName.put(innerClass.getFQName(), innerClass);
      cacheInnerClasses(innerClass);
    }
  }

  /**
   * The first file symbol created while the TaskScheduler reports an update triggers
   * refreshEntries. Later calls skip it because refreshEntries sets initialized.
   */
  public SourceFileSymbol createFileSymbol(VirtualFile file) {
    scanned = true;
    if (!initialized && TaskScheduler.getInstance().isUpdating()) {
      refreshEntries();
    }
    return new AskScopeTable(file);
  }

  /**
   * Order: the plain name; the namespace's using table, including one level of the tables for
   * qualified declarations; then the namespace-qualified name; and finally the outer scope.
   */
  public ClassSymbol resolveInScope(NamespaceScope thisNamespace, String name) {
    ClassSymbol aClass = findClassByName(name);

    if (aClass != null) return aClass;

    SymbolTable usings = findUsingTable(thisNamespace.getFQName());
    if (usings != null) {
      for (Enumeration e = usings.getItems(); e.hasMoreElements();) {
        UsingDeclaration decl = (UsingDeclaration) e.nextElement();
        String qualifiedName = decl.qualify(name);
        // A qualification that yields the unchanged name is skipped, since the plain name was
        // already tried above.
        if (qualifiedName != null && !name.equals(qualifiedName)) aClass = findClassByName(qualifiedName);
        if (aClass != null) break;
        // For a qualified declaration, the using table of the named namespace is searched too, but
        // only one level deep; the tables it leads to are not followed.
        if (decl.isQualified()) {
          SymbolTable table = findUsingTable(decl.getName());
          if (table != null) for (Enumeration e1 = table.getItems(); e1.hasMoreElements();) {
            UsingDeclaration decl1 = (UsingDeclaration) e1.nextElement();
            qualifiedName = decl1.qualify(name);
            if (qualifiedName != null && !name.equals(qualifiedName)) aClass = findClassByName(qualifiedName);
            if (aClass != null) return aClass;
          }
        }
      }
    }

    if (aClass == null) {
      // For example, the name Foo inside namespace ns is tried as ns::Foo.
      String qualifiedName = qualifyName(name, thisNamespace.getFQName());
      if (qualifiedName != null) aClass = findClassByName(qualifiedName);
    }

    if (aClass != null) return aClass;

    AskScopeReference outerScope = thisNamespace.getOuterScope();

    // The identity check keeps a scope that is its own outer scope from recursing forever. A file
    // outer scope goes to resolveInFile with includes enabled; anything else goes back through
    // resolveName.
    if (outerScope != null && outerScope != thisNamespace) {
      if (outerScope instanceof SourceFileSymbol) return resolveInFile((SourceFileSymbol)outerScope, name, false);
      else
        return resolveName(name, (MemberContainer) outerScope);
    }
    return null;
  }

  /**
   * Same steps as resolveInScope, except that the class-qualified name is tried before the class's
   * own using declarations.
   */
  public ClassSymbol resolveInClass(ClassSymbol thisClass, String name) {
    ClassSymbol aClass = findClassByName(name);

    if (aClass == null) {
      String qualifiedName = qualifyName(name, thisClass.getFQName());
      if (qualifiedName != null) aClass = findClassByName(qualifiedName);
    }

    if (aClass == null) {
      for (Enumeration e = ((AskClassCppImpl) thisClass).usings(); e.hasMoreElements();) {
        UsingDeclaration decl = (UsingDeclaration) e.nextElement();
        String qualifiedName = decl.qualify(name);
        if (qualifiedName != null && !name.equals(qualifiedName)) aClass = findClassByName(qualifiedName);
        if (aClass != null) break;
        if (decl.isQualified()) {
          SymbolTable table = findUsingTable(decl.getName());
          if (table != null) for (Enumeration e1 = table.getItems(); e1.hasMoreElements();) {
            UsingDeclaration decl1 = (UsingDeclaration) e1.nextElement();
            qualifiedName = decl1.qualify(name);
            if (qualifiedName != null && !name.equals(qualifiedName)) aClass = findClassByName(qualifiedName);
            if (aClass != null) return aClass;
          }
        }
      }
    }

    if (aClass != null) return aClass;

    AskScopeReference outerScope = ((ClassDeclarationBase)thisClass).getOuterScope();

    if (outerScope != null && outerScope != thisClass) {
      if (outerScope instanceof SourceFileSymbol) return resolveInFile((SourceFileSymbol) outerScope, name, false);

      return resolveName(name, (MemberContainer)outerScope);
    }
    return null;
  }

  /**
   * Order: the plain name; then, for each file using declaration, its qualification, the name
   * under the declaration's resolved parent, and the table for a qualified declaration; then file
   * aliases; and last the included files.
   */
  public ClassSymbol resolveInFile(final SourceFileSymbol thisFile, final String name,
                                    final boolean fromInclude) {

    ClassSymbol aClass = findClassByName(name);

    if (aClass == null) {
      // try to resolve within file scope
      for (Enumeration e = ((AskScopeTable) thisFile).usings(); e.hasMoreElements();) {
        UsingDeclaration decl = (UsingDeclaration) e.nextElement();
        String qualifiedName = decl.qualify(name);
        if (qualifiedName != null && !name.equals(qualifiedName)) aClass = findClassByName(qualifiedName);
        if (aClass != null) return aClass;
        // The name is also tried under the declaration's parent name, as resolved by the file.
        qualifiedName = qualifyName(
            name, ((AskScopeTable) thisFile).resolveParentName(decl.getParentName()));
        if (qualifiedName != null && !name.equals(qualifiedName)) aClass = findClassByName(qualifiedName);
        if (aClass != null) return aClass;
        if (decl.isQualified()) {
          SymbolTable table = findUsingTable(decl.getName());
          if (table != null) for (Enumeration e1 = table.getItems(); e1.hasMoreElements();) {
            UsingDeclaration decl1 = (UsingDeclaration) e1.nextElement();
            qualifiedName = decl1.qualify(name);
            if (qualifiedName != null && !name.equals(qualifiedName)) aClass = findClassByName(qualifiedName);
            if (aClass != null) return aClass;
          }
        }
      }
      // File aliases are consulted only after every using declaration has failed.
      String alias = ((AskScopeTable) thisFile).findAlias(name);
      if (alias != null) aClass = findClassByName(alias);
      if (aClass != null) return aClass;
    }

    // The recursive call passes fromInclude true, so only directly included files are searched and
    // never their own includes, which also stops include cycles.
    if (aClass == null && !fromInclude) {
      // try to resolve within included files
      SourceFileSymbol file = null;

      for (Enumeration e = ((AskScopeTable) thisFile).includeDirectives(); e.hasMoreElements();) {

        CppInclude include = (CppInclude) e.nextElement();

        final char sep = CppFileConfig.getPathSeparator();

        String sname = include.getName();
        // For example, "<sys/types.h>" becomes "sys/types.h", and with '/' as the separator,
        // "types.h". The first cached file with that short name is used, whatever its directory.
        // The include name must have at least two characters.
        sname = sname.substring(1, sname.length() - 1);// remove brackets
        int i = sname.lastIndexOf(sep);
        if (i != -1) sname = sname.substring(i + 1);// strip the directory part

        for (Enumeration e1 = super.fileSymbols.keys(); e1.hasMoreElements();) {
          VirtualFile vf = (VirtualFile) e1.nextElement();
          if (vf.getShortName().equals(sname)) {
            file = getCachedFileSymbol(vf);
            break;// from inner for
          }
        }

        if (file != null) aClass = resolveInFile(file, name, true);

        if (aClass != null) break;
      }
    }

    return aClass;
  }


  /**
   * Dispatches on the kind of container. A null container reaches findClassInFile with a null
   * file, which in SymbolCache is a plain name lookup. Scope2 containers are treated as
   * NamespaceScope.
   */
  public ClassSymbol resolveName(String name, MemberContainer parentScope) {

    if (parentScope == null || parentScope instanceof SourceFileSymbol)
      return findClassInFile((parentScope == null) ? null : parentScope.getSourceFile(), name);

    if (parentScope instanceof Scope2)
      return resolveInScope((NamespaceScope) parentScope, name);

    if (parentScope instanceof ClassSymbol)
      return resolveInClass((ClassSymbol) parentScope, name);

    return findClassInFile(parentScope.getSourceFile(), name);
  }


  /**
   * For example, ("Foo", "ns") gives "ns::Foo". Returns null if either part is null, and callers
   * then skip the lookup.
   */
  private String qualifyName(String name, String qualifier) {
    if (name == null || qualifier == null) return null;
    return new StringBuffer().append(qualifier).append("::").append(name).toString();
  }


  public Enumeration listCachedFileKeys() {
    return super.fileSymbols.keys();
  }

  /**
   * On a miss, the project roots are queued once; if anything is pending it is scanned and the
   * lookup is retried a single time.
   */
  public ClassSymbol findClassByName(String qualifiedName) {
    ClassSymbol aClass = lookupClass(qualifiedName, null);
    if (aClass == null) {
      if (!rootsScanned) {
        scanProjectRoots();
        rootsScanned = true;
      }
      if (pendingFiles.size() > 0) {
        scanPendingFiles(pendingFiles);
        aClass = lookupClass(qualifiedName, null);
      }
    }
    if (AskDiag.isEnabled() && aClass == null)
      AskDiag.trace("JM", "class not found: " + qualifiedName);
    return aClass;
  }

  private ClassSymbol resolveAlias(String qualifiedName, ObjectStack aliased) {
    if ( aliases.get(qualifiedName) != null ) {// replace alias
      return lookupClass((String)aliases.get(qualifiedName), aliased);
    }

    return null;
  }

  /**
   * Tries the exact name first, then the name cut at its first '<' and trimmed ("vector<int>"
   * becomes "vector"), and finally the alias target.
   */
  private ClassSymbol lookupClass(String fullName, ObjectStack aliasCheck) {
    if (fullName == null) return null;

    ClassSymbol aClass = (ClassSymbol)super.classesByName.get(fullName);

    if (aClass == null) {
      String stripped = fullName;
      int pos = stripped.indexOf('<');

      if (pos != -1) {
        stripped = stripped.substring(0, pos);
      }
      stripped = stripped.trim();
      aClass = (ClassSymbol)super.classesByName.get(stripped);
    }
    if (aClass == null) {
      // the stack of names already tried guards against alias cycles
      ObjectStack aliased = aliasCheck;
      // With aliases A→B and B→A, looking up A pushes A and follows to B, then pushes B and
      // follows to A; A is already on the stack, so null is returned.
      if (aliased != null) {
        int count = aliased.getCount();
        for (int i = 0; i < count; i++ )
          if (fullName.equals(aliased.getElement(i))) return aClass;
      }
      else aliased = new ObjectStack(4);
      aliased.push(fullName);
      aClass = resolveAlias(fullName, aliased);
    }

    return aClass;
  }

  public SymbolTable findUsingTable(String name) {
    if (name == null) return null;
    return (SymbolTable) usingTables.get(name);
  }

  /**
   * Files inside a root with skip access are refused with null, while import roots still load.
   * MyVirtualFile instances bypass the root lookup. Everything else goes to the base loader, which
   * returns an already cached symbol first.
   */
  public SourceFileSymbol loadFileSymbol(VirtualFile vf) {
    if (vf == null) return null;
    ProjectRoot root = (vf instanceof MyVirtualFile) ? null : ProjectAccess.getProject().findRoot(vf);

    if (root != null && root.getAccess().equals("skip")) return null;

    return super.loadFileSymbol(vf);
  }

  /**
   * For the same name, a header record wins over a source record, which wins over the general map.
   */
  public TokenRecord findEntry(String name) {

    TokenRecord e1 = (TokenRecord) headerEntries.get(name);
    if (e1 != null) {
      return e1;
    }

    e1 = (TokenRecord) sourceEntries.get(name);
    if (e1 != null) {
      return e1;
    }

    return (TokenRecord) entries.get(name);
  }

  public AskLanguageBase getModel() {
    return LanguageConstants.instance;
  }

  /**
   * This initializes structures. Scans headers and after that scans sources
   */
  public void refreshEntries() {

    if (initialized) return;
    initialized = true;

    ((CppLanguage) settings).loadConfig();

    // headers
    HashMap sourceEntries = entries;
    // The local variable holds the original entries map. Because addEntry writes to entries,
    // records added while the standard preincludes load go into the new header map, and the
    // original map is restored afterwards.
    entries = headerEntries = new HashMap();
    ((CppLanguage) settings).loadStandardPreincludes();
    headerEntries = entries;
    entries = sourceEntries;

    // sources
    entries = this.sourceEntries = new HashMap();
    ((CppLanguage) settings).loadPreincludes();
    this.sourceEntries = entries;
    entries = sourceEntries;
  }

  /**
   * Clears every map and flag, so the next failed lookup queues the roots again and the next
   * update reloads the preincludes. The base reset releases the file symbols later.
   */
  public void reset() {
    entries.clear();
    sourceEntries.clear();
    headerEntries.clear();

    aliases.clear();
    usingTables.clear();
    super.reset();

    rootsScanned = false;
    scanned = false;
    initialized = false;
    scanning = false;
  }

  /**
   * Same filter as scanProjectRoots, applied to a single root.
   */
  public void addRoot(ProjectRoot root) {
    VirtualFile rootFile = root.getVirtualFile();
    if (!rootFile.isStable()) {
      String access = root.getAccess();
      if ("skip".equals(access) || "import".equals(access)) return;
      pendingFiles.addElement(rootFile);
    }
  }

  public ContainerSymbol parseSource(String source, ParseErrorHandler handler) {
    // A null handler is replaced by ErrorIgnorer, so the parser always receives a handler.
    if (handler == null) handler = ErrorIgnorer.getInstance();
    return CppParser.parseUnit(source, handler);
  }

  /**
   * The alias is always recorded globally; the per-file copy is made only when a file is given.
   */
  public void addAlias(final AskScopeTable thisFile, String newName, String oldName) {
    aliases.put(newName, oldName);
    if (thisFile == null) return;
    thisFile.addAlias(newName, oldName);
  }

  /**
   * A reopened namespace appends its usings to the existing table for the same fully qualified
   * name.
   */
  public void registerUsings(final NamespaceScope thisnamespace) {
    String fqname = thisnamespace.getFQName();
    SymbolTable usings = (SymbolTable) usingTables.get(fqname);
    if (usings == null) usings = new SymbolTable(fqname);

    usingTables.put(fqname, usings);
    usings.addAll(thisnamespace.usings());
  }

  /**
   * Removes every alias whose target is name, then recursively the aliases pointing to those. For
   * example, with A→B and C→A, removing B drops A and then C.
   */
  private void removeAliasesTo(String name) {

    // This returns when no aliases are registered.
    if (aliases.size() == 0) return;

    for (Enumeration e = aliases.keys(); e.hasMoreElements();) {
      String from = (String) e.nextElement();
      String to = (String) aliases.get(from);
      if (name.equals(to)) {
        aliases.remove(from);
        removeAliasesTo(from);
      }
    }
  }

  private void uncacheDeclared(final NamespaceScope scope) {
    Enumeration classes = scope.getClasses();
    while (classes.hasMoreElements()) {
      ClassSymbol symbol = (ClassSymbol) classes.nextElement();
      uncacheNested(symbol);
      super.classesByName.remove(symbol.getFQName());
    }
  }

  private void uncacheScopeTree(final Scope scope) {
    Enumeration e = scope.getNamespaces();
    while (e.hasMoreElements()) {
      NamespaceScope ns = (NamespaceScope) e.nextElement();
      uncacheDeclared(ns);
      uncacheScopeTree((Scope) ns);
    }
  }

  /**
   * Undoes the caching for the file: its top-level classes with their nested ones, the alias names
   * it recorded, the classes in its namespace tree, and the records it owns in entries (not in the
   * header or source maps).
   */
  public void removeFileSymbol(SourceFileSymbol file) {

    Enumeration classes = file.getClasses();
    while (classes.hasMoreElements()) {
      ClassSymbol symbol = (ClassSymbol) classes.nextElement();
      uncacheNested(symbol);
      super.classesByName.remove(symbol.getFQName());
    }
    removeFileAliases((AskScopeTable) file);

    uncacheScopeTree((Scope) file);

    for(HashMapIterator i = entries.begin(); i.hasMoreElements(); ) {
      TokenRecord record = (TokenRecord) i.value();
      // The iterator is advanced before the entry is removed, so it no longer sits on the removed
      // record.
      i.advance();
      if (record.getOwner() == file) entries.remove(record.getName());
    }
  }

  private void uncacheNested(ClassSymbol symbol) {
    Enumeration classes = symbol.getInnerClasses();
    while (classes.hasMoreElements()) {
      ClassSymbol elem = (ClassSymbol) classes.nextElement();
      uncacheNested(elem);
      super.classesByName.remove(elem.getFQName());
    }
  }

  /**
   * Drops the aliases keyed by the file's recorded using names, then clears that list so a
   * repeated call removes nothing more.
   */
  public void removeFileAliases(AskScopeTable file) {
    for (Enumeration e = file.getUsingNames(); e.hasMoreElements();) {
      String name = (String) e.nextElement();
      aliases.remove(name);
    }
    file.clearUsingNames();
  }

  /**
   * Removes the class name and every alias chain that ends at it.
   */
  public void uncacheClass(ClassSymbol aClass) {
    super.classesByName.remove(aClass.getFQName());
    removeAliasesTo(aClass.getFQName());
  }

  public void uncacheClassByName(String name) {
    super.classesByName.remove(name);
    removeAliasesTo(name);
  }

  public void removeEntry(String id) {
    entries.remove(id);
  }

  /**
   * Scans run one at a time through the scanning flag, which finally resets even if the scan
   * throws. A fresh FileScanner is made each time because scan nulls the scanner's state.
   */
  private void scanPendingFiles(Vector pending) {
    if (scanning) return;
    try {
      scanning = true;

      AskDiag.trace("Ask.file", new StringBuffer().append("### Scanning C++ (").append(pending.size())
                                .append("). Cached: ").append(super.fileSymbols.size()).toString());

      FileScanner fileScanner = new FileScanner(settings);
      fileScanner.scan(pending);
      pending.removeAllElements();

      AskDiag.trace("Ask.file", new StringBuffer().append("### Scanning C++ Ok. Cached: ").append(super.fileSymbols.size()).toString());
    }
    finally {
      scanning = false;
    }
  }

  /**
   * Only initialized is cleared, so the preincludes reload on the next update while the cached
   * symbols stay.
   */
  public void onClear() {
    super.onClear();
    initialized = false;

  }
}
