/*
 * Supplies C++ language support: a table of built-in type names, settings read from configuration,
 * the mapping of #include names to virtual files, and the shortening of class names against the
 * scope that uses them. The constructor fills the type table and then calls initSelf, which
 * publishes the object as the static instance. The symbol cache, code helper and preprocessor
 * defaults are created lazily on first use; getDefaults is guarded by preprocessorConfig, and
 * refreshExtensions clears that guard so the defaults are read again. Name shortening strips
 * prefixes taken from enclosing classes, namespaces and using declarations, and also checks using
 * declarations in included files found in the symbol cache. Project events hand a refresh of the
 * symbol cache to the TaskScheduler.
 */
package unnamed;

import COM.objectspace.jgl.HashMap;

import com.cyrenia.openapi.util.file.FileName;
import com.cyrenia.together.impl.ask.common.AskConfigAccess;
import com.cyrenia.together.impl.ask.common.AskDiag;
import com.cyrenia.together.impl.ask.common.ErrorIgnorer;
import com.cyrenia.together.impl.ask.cpp.AskClassCppImpl;
import com.cyrenia.together.service.application.Application;
import com.cyrenia.together.service.application.ApplicationAccess;
import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.io.VirtualFileAccess;
import com.cyrenia.together.service.io.VirtualFileManager;
import com.cyrenia.together.service.project.Project;
import com.cyrenia.together.service.project.ProjectAccess;
import com.cyrenia.together.service.project.ProjectEvent;
import com.cyrenia.together.service.project.ProjectRoot;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class CppLanguage extends BaseLanguage implements CppLanguageSupport, CppModel, IncludeResolver
{
  public String languageClassName = "com.cyrenia.together.impl.ask.cpp.LanguageCpp";
  public static StringBuffer parseCache = new StringBuffer();
  /** The C++ language processor, the one langProcessor() answers. */
  public static AskLanguageBase constants = LanguageConstants.instance;
  /**
   * getDefaultExts returns this array itself, so every caller shares the same array object.
   */
  public final String[] fileExtensions = { "h", "hpp", "c", "cpp" };
  /**
   * loadExtDeclFileCG reads the same key as a literal and falls back to the same "h".
   */
  public static final String DECLARATION_EXT_KEY = "codegen.cpp.declaration_file_ext";
  public static final String DEFAULT_DECLARATION_EXT = "h";
  /**
   * loadExtDefnFileCG reads the same key as a literal and falls back to the same "cpp".
   */
  public static final String DEFINITION_EXT_KEY = "codegen.cpp.definition_file_ext";
  public static final String DEFAULT_DEFINITION_EXT = "cpp";
  /**
   * The resolver keeps the names and lengths of the last resolve call in its own fields, so every
   * qualifyName call on this object goes through that one shared state.
   */
  public NameResolver relationHelper = new NameResolver(this);
  /**
   * initSelf fills this with two descriptors, one for sources and one for headers, and
   * getDefaultFileTypes enumerates them.
   */
  public Vector languages = new Vector();
  public static final String CHAR_TYPE = "char";
  public static final String BOOL_TYPE = "bool";
  public static final String INT_TYPE = "int";
  public static final String LONG_TYPE = "long";
  public static final String SHORT_TYPE = "short";
  public static final String FLOAT_TYPE = "float";
  public static final String DOUBLE_TYPE = "double";
  public static final String VOID_TYPE = "void";
  public static final String FALSE_VALUE = "false";
  public static final String ZERO_VALUE = "0";
  public static final String ZERO_DOUBLE_VALUE = "0.0";
  /**
   * Each built-in type spelling maps to itself. normalizeName reads the value, and
   * isValidIdentifier only tests whether a key is present.
   */
  public Hashtable typeNames = new Hashtable(60);
  /**
   * Holds true until getDefaults overwrites it with the "parser.cpp.preprocessor" setting on its
   * first run.
   */
  public boolean preprocessorEnabled = true;
  /**
   * Filled by getDefaults with scanned elements keyed by their AskName name; getDefaultsMap loads
   * it before handing it out.
   */
  public HashMap defaultsMap = new HashMap();
  /**
   * A null value means the defaults are not loaded yet. getDefaults creates it once, and
   * refreshExtensions sets it back to null so the next getDefaults reads the configuration and
   * scans the sources again.
   */
  public PreprocessorConfig preprocessorConfig;
  /**
   * Created on demand by getSymbolManager. Methods that then use the field directly call
   * getSymbolManager first so that it is not null.
   */
  public CppSymbolCache symbolManager;
  /**
   * Created on the first getCodeHelper call.
   */
  public SymbolResolver codeHelper = null;
  /**
   * Set in initSelf, so it refers to the most recently constructed object and stays null until the
   * first construction.
   */
  public static CppLanguage instance;
  public boolean relaxedMode = false;
  /**
   * Stays false until loadConfig reads the comment-convert setting.
   */
  public boolean commentConvertFlag;
  /**
   * Static, so loadConfig on any object changes the value that getPathSeparator returns for all of
   * them.
   */
  public static String pathSeparator = "/";
  public static String autoKeyword = "auto";
  /**
   * When true, findInclude rejects angle-bracket includes at once. loadConfig overwrites it from
   * configuration.
   */
  public boolean strictMode = true;

  public CppLanguage()
  {
    // Keys and values are the same string literals, which lets normalizeName compare the looked-up
    // value by identity.
    this.typeNames.put("char", "char");
    this.typeNames.put("unsigned char", "unsigned char");
    this.typeNames.put("signed char", "signed char");
    this.typeNames.put("bool", "bool");
    this.typeNames.put("unsigned", "unsigned");
    this.typeNames.put("unsigned int", "unsigned int");
    this.typeNames.put("signed", "signed");
    this.typeNames.put("signed int", "signed int");
    this.typeNames.put("int", "int");
    this.typeNames.put("unsigned short int", "unsigned short int");
    this.typeNames.put("unsigned short", "unsigned short");
    this.typeNames.put("unsigned long int", "unsigned long int");
    this.typeNames.put("unsigned long", "unsigned long");
    this.typeNames.put("signed long int", "signed long int");
    this.typeNames.put("signed long", "signed long");
    this.typeNames.put("long int", "long int");
    this.typeNames.put("long", "long");
    this.typeNames.put("signed short int", "signed short int");
    this.typeNames.put("signed short", "signed short");
    this.typeNames.put("short int", "short int");
    this.typeNames.put("short", "short");
    this.typeNames.put("wchar_t", "wchar_t");
    this.typeNames.put("float", "float");
    this.typeNames.put("double", "double");
    this.typeNames.put("long double", "long double");
    this.typeNames.put("void", "void");
    // initSelf runs after the table is filled, so the object published as instance already has all
    // its type names.
    initSelf();
  }

  public boolean RoseFlag()
  {
    // Reads the configuration on every call with no caching; the value is false when the key is
    // absent.
    AskConfig config = AskConfigAccess.getConfig();
    return config.getBoolean("parser.cpp.rosecomment.convert", false);
  }

  public void linkRelated(Declaration target, Declaration source)
  {
    // The body is copied only when both declarations are Mergeable and the target's modifiers are
    // of the explicit kind; in any other case the call does nothing.
    if (((target instanceof Mergeable)) && ((source instanceof Mergeable)) && (Modifiers.isExplicitKind(target.getModifiers())))
    {
      Mergeable targetMergeable = (Mergeable)target;
      Mergeable sourceMergeable = (Mergeable)source;
      targetMergeable.copyBodyFrom(sourceMergeable);
    }
  }

  /** Copies the member initializers of the definition (source) to the declaration (target). */
  public void moveInitializers(AskFunction target, AskFunction source)
  {
    // Because this goes through linkRelated, nothing is copied unless both functions are Mergeable
    // and the target is of the explicit kind.
    linkRelated((Declaration)target, (Declaration)source);
  }

  public NamespaceScope containsFileType(String source)
  {
    // A null or empty source returns null before any parsing takes place.
    StringBuffer buffer = new StringBuffer();
    if ((source == null) || (source.length() == 0))
      return null;
    AskScope scope;
    synchronized (buffer)
    {
      // wrapInModule writes a wrapper around the source into the buffer, and parseBuffer then
      // parses that wrapped text into a scope.
      langProcessor().wrapInModule(buffer, source);
      scope = langProcessor().parseBuffer(buffer);
      if (scope == null)
        return null;
    }
    // Only the first namespace of the parsed scope is returned; a parse with no namespaces gives
    // null.
    Enumeration namespaces = scope.getNamespaces();
    if (!namespaces.hasMoreElements())
      return null;
    return (NamespaceScope)namespaces.nextElement();
  }

  public Enumeration getDefaultFileTypes()
  {
    return this.languages.elements();
  }

  public ClassSymbol lookupClassIn(String name, MemberContainer scope)
  {
    if (name == null)
      return null;
    // The first lookup uses the name exactly as given.
    ClassSymbol classScope = ((CppSymbolCache)getSymbolManager()).resolveName(name, scope);
    // On a miss, a name with a leading global "::" is looked up again without it, so "::ns::A" is
    // retried as "ns::A".
    if ((classScope == null) && (name.startsWith("::")))
    {
      String unqualified = name.substring(2);
      classScope = ((CppSymbolCache)getSymbolManager()).resolveName(unqualified, scope);
    }
    return classScope;
  }

  public BlueprintScope getParser()
  {
    // Calling getDefaults first ensures the preprocessor configuration exists before it is
    // returned as the parser scope.
    getDefaults();
    return this.preprocessorConfig;
  }

  public TypeRef getCanonicalType(TypeRef type, MemberContainer scope)
  {
    type.getClassName();
    // When no class matches, the original type object is returned unchanged.
    ClassSymbol element = lookupClassIn(type.getClassName(), scope);
    if (element == null)
      return type;
    // The new type keeps the original text but takes the class's fully qualified name, so "A"
    // found in namespace ns becomes a type with class name "ns::A".
    ArrayTypeImpl typeRef = new ArrayTypeImpl(type.getText());
    typeRef.setClassName(element.getFQName());
    return typeRef;
  }

  public CodeHelper getCodeHelper()
  {
    if (this.codeHelper == null)
    {
      // Built once and then reused by every later call.
      this.codeHelper = new SymbolResolver(this);
      if (AskDiag.isEnabled())
        AskDiag.trace("Ask.init", "code helper for cpp constructed");
    }
    return this.codeHelper;
  }

  // Returns the default initializer for a built-in type name, null for void.
  public String normalizeName(String typeName)
  {
    // A null or empty name returns null, not "0".
    if ((typeName == null) || (typeName.length() == 0))
      return null;
    // A name missing from the table gives null here, fails every test below and returns "0". For
    // example "short" gives "0", "float" gives "0.0" and "void" gives null.
    String baseType = (String)this.typeNames.get(typeName);
    if (baseType == "bool")
      return "false";
    if (baseType == "void")
      return null;
    if (baseType == "double")
      return "0.0";
    if (baseType == "float")
      return "0.0";
    return "0";
  }

  public String[] getDefaultExts()
  {
    return this.fileExtensions;
  }

  public void getDefaults()
  {
    // A non-null preprocessorConfig marks the defaults as already loaded, so the configuration is
    // read and scanned only once until refreshExtensions clears it.
    if (this.preprocessorConfig != null)
      return;
    AskConfig config = AskConfigAccess.getConfig();
    this.preprocessorEnabled = config.getBoolean("parser.cpp.preprocessor", true);
    this.preprocessorConfig = new CppPreprocessorConfig();
    // The C++ source setting is scanned with the default filter, and only elements of kind 9 are
    // stored in defaultsMap, each under its AskName name.
    String sources = AskConfigAccess.getConfig().getSourceSetting("cpp");
    Enumeration names = CppScanners.getScanner().scan(sources, ScanFilter.defaultFilter()).elementsOfKind(9);
    while (names.hasMoreElements())
    {
      Object name = names.nextElement();
      this.defaultsMap.put(((AskName)name).getName(), name);
    }
  }

  public String getOutputExtension()
  {
    return "::";
  }

  /** Separates the parts of a qualified class name. */
  public String getScopeDelimiter()
  {
    return "::";
  }

  public static String getAutoKeyword()
  {
    // Returns the value loadConfig last read from the include-statement option, or "auto" before
    // any load.
    return autoKeyword;
  }

  public static String getPathSeparator()
  {
    // Returns the value loadConfig last read from the include file separator option, or "/" before
    // any load.
    return pathSeparator;
  }

  public VirtualFile findInclude(SourceFileSymbol fileSymbol, String include)
  {
    // Fewer than two characters cannot hold both delimiters, so null and such short names resolve
    // to nothing.
    if ((include == null) || (include.length() < 2))
      return null;
    // In strict mode angle-bracket includes are never looked up.
    if ((isSystemInclude(include)) && (isStrictMode()))
      return null;
    // Drops the first and last characters, the quotes or angle brackets, so "\"util/a.h\"" becomes
    // "util/a.h".
    String path = include.substring(1, include.length() - 1);
    VirtualFileManager fileManager = VirtualFileAccess.getVirtualFileManager();
    File file = new File(path);
    // An absolute path is looked up directly and is not checked against project roots; an
    // IOException or a missing file gives null.
    if (file.isAbsolute())
    {
      try
      {
        VirtualFile virtualFile = fileManager.getVirtualFile(file.getPath());
        if ((virtualFile == null) || (!virtualFile.exists()))
          return null;
        return virtualFile;
      }
      catch (IOException e)
      {
        return null;
      }
    }
    Project project = ProjectAccess.getProject();
    // A path starting with "." is resolved against the folder of the including file, and the
    // result must lie under a project root whose access is not "skip".
    if (path.startsWith("."))
    {
      // Paths shorter than three characters, such as "./" or "..", are rejected.
      if (path.length() < 3)
        return null;
      if (fileSymbol == null)
        return null;
      VirtualFile parent = fileSymbol.getSourceFile().getParent();
      if (parent == null)
        return null;
      VirtualFile virtualFile;
      try
      {
        virtualFile = fileManager.getVirtualFile(parent, path);
        if ((virtualFile == null) || (!virtualFile.exists()))
          return null;
      }
      catch (IOException e)
      {
        return null;
      }
      ProjectRoot root = project.findRoot(virtualFile);
      if ((root == null) || ("skip".equals(root.getAccess())))
        return null;
      return virtualFile;
    }
    // A bare file name, with no separator of either kind, is tried in three places in turn: the
    // including file's folder, then each project root, then each root with the including file's
    // root-relative folder added in front.
    if ((path.indexOf("\\") == -1) && (path.indexOf("/") == -1) && (path.indexOf(File.separatorChar) == -1))
    {
      VirtualFile directory = fileSymbol == null ? null : fileSymbol.getSourceFile().getParent();
      if (directory != null)
      {
        VirtualFile child = directory.getChild(path);
        if (child.exists())
          return child;
      }
      // The bare name is tried directly under each project root.
      VirtualFile found = findFileInProject(path, project);
      if (found != null)
        return found;
      // relativePath can be null, and then equals gives false, so this branch is taken.
      // The prefixed name is then searched under the project roots.
      String relativePath = fileSymbol == null ? null : relativeIncludePath(fileSymbol, path);
      if (!path.equals(relativePath))
      {
        if (relativePath == null)
          return null;
        // The name prefixed with the including file's folder is searched under each project root.
        return findFileInProject(relativePath, project);
      }
      return null;
    }
    // A path with separators is only searched relative to each project root.
    return findFileInProject(path, project);
  }

  public String getLanguage()
  {
    return "cpp";
  }

  // Prefixes the name with the file's folder relative to its project root.
  private String relativeIncludePath(SourceFileSymbol fileSymbol, String name)
  {
    Project project = ProjectAccess.getProject();
    // A file outside every project root has no relative folder, so the result is null.
    ProjectRoot root = project.findRoot(fileSymbol.getFile2());
    if (root == null)
      return null;
    String relativeName = fileSymbol.getFile2().getNameRelativeTo(root.getVirtualFile());
    String shortName = fileSymbol.getFile2().getShortName();
    // Finds where the file's short name begins in its root-relative name; for "src/util/a.cpp" and
    // short name "a.cpp" the index is 9.
    int index = relativeName.indexOf(shortName);
    if (index == -1)
      return null;
    // Index 0 means the file sits directly in its root. Returning the name unchanged makes
    // findInclude's equality check fail, so it returns null rather than repeat the root search.
    if (index == 0)
      return name;
    // Cutting at index keeps the separator before the short name, so the prefix is joined to name
    // with no separator added.
    relativeName = relativeName.substring(0, index);
    // With the example above and name "b.h", the result is "src/util/b.h".
    return relativeName + name;
  }

  public String qualifyName(String name, MemberContainer scope, String scopeName)
  {
    // The scope is cast to Scope, so a MemberContainer that is not a Scope throws
    // ClassCastException.
    return this.relationHelper.resolve(name, (Scope)scope, scopeName);
  }

  public HashMap getDefaultsMap()
  {
    // Loads the defaults first, so callers never see the map before the scan has run.
    getDefaults();
    return this.defaultsMap;
  }

  public SymbolManager getSymbolManager()
  {
    if (this.symbolManager == null)
    {
      // The field is assigned before init() runs, so a getSymbolManager call made during init
      // returns this same cache and does not create a second one.
      this.symbolManager = new CppSymbolCache(this);
      if (AskDiag.isEnabled())
        AskDiag.trace("Ask.init", " C++ symbol manager created");
      init();
    }
    return this.symbolManager;
  }

  private VirtualFile findFileInProject(String name, Project project)
  {
    VirtualFile file = null;
    // The separators in the name are converted once, relative to the project's URL, before the
    // project roots are tried.
    String systemName = FileName.convertSeparatorsToSystemSeparators(project.getVirtualFile().getURL(), name);
    Enumeration roots = project.roots();
    // Roots are tried in enumeration order, and the first one that holds an existing file wins.
    while (roots.hasMoreElements())
    {
      ProjectRoot root = (ProjectRoot)roots.nextElement();
      String rootUrl = root.getVirtualFile().getURL();
      // For example a root URL ending in "inc" and the name "a.h" give the root URL, the system
      // separator, then "a.h".
      String url = rootUrl + File.separatorChar + systemName;
      try
      {
        file = VirtualFileAccess.getVirtualFileManager().getVirtualFile(url);
      }
      catch (IOException e)
      {
      }
      if ((file != null) && (file.exists()))
        return file;
    }
    return null;
  }

  public void initSelf()
  {
    // Every construction overwrites the static instance.
    instance = this;
    // Both lower-case and upper-case extensions are registered for sources and for headers.
    LanguageDescriptor sources = new LanguageDescriptor("cpp_sources", "cpp;c;CPP;C", getLanguage(), "C++ source files");
    this.languages.addElement(sources);
    LanguageDescriptor headers = new LanguageDescriptor("cpp_headers", "hpp;h;HPP;H", getLanguage(), "C++ header files");
    this.languages.addElement(headers);
  }

  public static CppLanguage getInstance()
  {
    // Null until the first CppLanguage has been constructed.
    return instance;
  }

  /** Whether the include names the file at the path, as matchesInclude tells for the file. */
  public boolean includesFile(IncludeEntry entry, String path)
  {
    try
    {
      // An IOException while mapping the path to a virtual file counts as no match.
      return matchesInclude(entry, VirtualFileAccess.getVirtualFileManager().getVirtualFile(path));
    }
    catch (IOException e)
    {
      return false;
    }
  }

  public boolean matchesInclude(IncludeEntry entry, VirtualFile file)
  {
    // A directive with no owner never matches any file.
    if (((IncludeDirective)entry).getOwner() == null)
      return false;
    String url = file.getURL();
    int relative = 0;
    String name = entry.getPath();
    // Drops the surrounding quotes or angle brackets, so "<sys/a.h>" becomes "sys/a.h".
    if ((name.startsWith("\"")) || (name.startsWith("<")))
      name = name.substring(1, name.length() - 1);
    // Names starting with "." lose their leading "../" or "./". The relative
    // flag is set but never read.
    if ((name.startsWith(".")) && (name.length() > 3))
    {
      // "../inc/a.h" loses three characters and becomes "inc/a.h"; "./inc/a.h" loses two and
      // becomes "inc/a.h".
      name = name.substring(name.startsWith("..") ? 3 : 2);
      relative = 1;
    }
    // The test is a substring search of the file URL for the name, after the name's separators are
    // converted to the system form.
    if (url.indexOf(FileName.convertSeparatorsToSystemSeparators(url, name)) == -1)
      return false;
    Project project = ProjectAccess.getProject();
    // Even when the name matches, a file outside every project root is not a match.
    ProjectRoot root = project.findRoot(file);
    if (root == null)
      return false;
    return true;
  }

  public boolean isKeyword(String word)
  {
    // An index of -1 from the keyword table means the word is not a C++ keyword.
    return CppKeywords.keywordTable.getIndex(word) != -1;
  }

  private boolean isCppProject(Project project)
  {
    // A null project, or one whose "Language" property is not "cpp", is not treated as a C++
    // project.
    return (project != null) && (getLanguage().equals(project.getProjectProperty("Language")));
  }

  public boolean isRelaxedMode()
  {
    return this.relaxedMode;
  }

  public boolean isPreprocessorEnabled()
  {
    // Loads the defaults first, so the answer reflects the configuration and not just the initial
    // true.
    getDefaults();
    return this.preprocessorEnabled;
  }

  public boolean isValidIdentifier(String name)
  {
    // True only for the built-in type spellings held in typeNames, so "unsigned int" gives true
    // and "foo" gives false.
    if (name == null)
      return false;
    Object type = this.typeNames.get(name);
    return type != null;
  }

  public boolean isCommentConvert()
  {
    return this.commentConvertFlag;
  }

  public boolean isSystemInclude(String include)
  {
    // Expects a non-null include that still has its delimiter; "<vector>" is a system include and
    // "\"a.h\"" is not.
    return include.startsWith("<");
  }

  public AskLanguageBase langProcessor()
  {
    // Returns the same object that the static constants field holds.
    return LanguageConstants.instance;
  }

  public String loadExtDeclFileCG()
  {
    AskConfig config = AskConfigAccess.getConfig();
    String ext = null;
    // With no configuration, or no value for the key, the extension falls back to "h"; an empty
    // value is kept as it is.
    if (config != null)
      ext = config.getString("codegen.cpp.declaration_file_ext");
    if (ext == null)
      ext = "h";
    return ext;
  }

  public String loadExtDefnFileCG()
  {
    AskConfig config = AskConfigAccess.getConfig();
    String ext = null;
    if (config != null)
      ext = config.getString("codegen.cpp.definition_file_ext");
    // Unlike the declaration extension, an empty value is also replaced here, by "cpp".
    if ((ext == null) || (ext.length() == 0))
      ext = "cpp";
    return ext;
  }

  public void loadConfig()
  {
    // Each key and its default come from the language processor, and every call overwrites both
    // the instance flags and the static separator and keyword.
    this.commentConvertFlag = AskConfigAccess.getConfig().getBoolean(langProcessor().commentConvertKey, langProcessor().commentConvertDefault);
    pathSeparator = AskConfigAccess.getConfig().getProperty(langProcessor().includeFileSeparatorOption, langProcessor().defaultIncludeFileSeparator);
    autoKeyword = AskConfigAccess.getConfig().getProperty(langProcessor().includeStatementCharOption, langProcessor().defaultIncludeStatementChar);
    this.strictMode = AskConfigAccess.getConfig().getBoolean(langProcessor().strictModeKey, langProcessor().strictModeDefault);
  }

  public void loadPreincludes()
  {
    // Does nothing while the project is closed.
    if (!BaseLanguage.getProject().isOpen())
      return;
    // Makes sure the symbol cache exists before entries are added to the field directly.
    if (this.symbolManager == null)
      getSymbolManager();
    String preincludes = AskConfigAccess.getConfig().getProperty(langProcessor().defineOption, "");
    // The define option text is scanned like the source setting in getDefaults, and each kind-9
    // element becomes a TokenRecord with an empty token list and a fresh scope table.
    Enumeration names = CppScanners.getScanner().scan(preincludes, ScanFilter.defaultFilter()).elementsOfKind(9);
    while (names.hasMoreElements())
    {
      Object name = names.nextElement();
      ParseNodeList tokens = new ParseNodeList();
      TokenRecord entry = new TokenRecord((AskName)name, tokens, -1, new AskScopeTable());
      this.symbolManager.addEntry(entry);
    }
  }

  // Loads a single preinclude file into the symbol manager.
  private boolean processChildren(VirtualFile file)
  {
    if (AskDiag.isEnabled())
      AskDiag.trace("Ask.cpp", " try load C++ preinclude " + (file == null ? "<null>" : file.getURL()));
    // A null, missing or unreadable file is skipped and reported as false.
    if ((file == null) || (!file.exists()) || (!file.isReadable()))
      return false;
    // Parsing uses an ErrorIgnorer, and the result is true only when a file symbol was created.
    SourceFileSymbol loaded = ((SymbolCache)getSymbolManager()).createFileSymbolWith(file, new ErrorIgnorer());
    if (AskDiag.isEnabled())
      AskDiag.trace("Ask.cpp", " C++ preinclude loaded " + (loaded == null ? "<null>" : loaded.getName()));
    return loaded != null;
  }

  public void loadStandardPreincludes()
  {
    if (!BaseLanguage.getProject().isOpen())
      return;
    String preinclude = AskConfigAccess.getConfig().getProperty(langProcessor().preincludeFileOption, langProcessor().defaultPreincludeFile);
    Application application = ApplicationAccess.getApplication();
    // With no application the home directory is the empty string.
    String home = application != null ? application.getHomeDirectory() : "";
    VirtualFileManager fileManager = VirtualFileAccess.getVirtualFileManager();
    try
    {
      // Preprocessing is switched on for both loads, and the finally block switches it off again
      // even when building a path throws.
      langProcessor().preprocessor.setPreprocessing(true);
      // The first candidate is <home>/lib/<preinclude file>.
      VirtualFile libraryFile = fileManager.getVirtualFile(home);
      libraryFile = fileManager.getVirtualFile(libraryFile, "lib");
      libraryFile = fileManager.getVirtualFile(libraryFile, preinclude);
      processChildren(libraryFile);
      // The second candidate is the preinclude file in the project file's folder; both files are
      // loaded when both exist.
      VirtualFile projectFile = BaseLanguage.getProject().getVirtualFile().getParent();
      projectFile = fileManager.getVirtualFile(projectFile, preinclude);
      processChildren(projectFile);
    }
    catch (IOException e)
    {
    }
    finally
    {
      langProcessor().preprocessor.setPreprocessing(false);
    }
  }

  /**
   * Strips from the name a namespace prefix that a using declaration in this block makes implicit.
   * With a using whose parent name is "std", "std::string" becomes "string". When nested is false
   * it also looks one level into the directly included files; it returns the name unchanged when
   * nothing applies.
   */
  private String resolveUsing(AskScopeTable block, String name, boolean nested)
  {
    Enumeration usings = block.usings();
    String result = name;
    while (usings.hasMoreElements())
    {
      UsingDeclaration using = (UsingDeclaration)usings.nextElement();
      String prefix = using.getParentName();
      if (prefix != null)
        prefix = prefix + "::";
      // The prefix is removed when the using is qualified, or when its last segment matches the
      // name.
      if ((prefix != null) && (name.startsWith(prefix)) && ((using.isQualified()) || ((!using.isQualified()) && (using.matchesLastSegment(name)))))
        return name.substring(prefix.length());
      if (using.isQualified())
      {
        // A qualified using also brings in the using declarations stored under its name, and those
        // are tried with the same rule.
        SymbolTable table = ((CppSymbolCache)getSymbolManager()).findUsingTable(using.getName());
        if (table == null)
          continue;
        Enumeration items = table.getItems();
        while (items.hasMoreElements())
        {
          UsingDeclaration item = (UsingDeclaration)items.nextElement();
          String itemPrefix = item.getParentName();
          if (itemPrefix != null)
            itemPrefix = itemPrefix + "::";
          if ((itemPrefix != null) && (name.startsWith(itemPrefix)) && ((item.isQualified()) || ((!item.isQualified()) && (item.matchesLastSegment(name)))))
            return name.substring(itemPrefix.length());
        }
      }
    }
    // Also try the using declarations of directly included files
    if (!nested)
    {
      Enumeration includes = block.includeDirectives();
      SourceFileSymbol includedFile = null;
      while (includes.hasMoreElements())
      {
        IncludeDirective include = (IncludeDirective)includes.nextElement();
        char separator = CppFileConfig.getPathSeparator();
        String includeName = include.getName();
        // Drops the delimiters and keeps the part after the last configured path separator, so
        // "<sys/a.h>" with separator "/" becomes "a.h".
        includeName = includeName.substring(1, includeName.length() - 1);
        int index = includeName.lastIndexOf(separator);
        if (index != -1)
          includeName = includeName.substring(index + 1);
        Enumeration files = ((CppSymbolCache)getSymbolManager()).listCachedFileKeys();
        while (files.hasMoreElements())
        {
          VirtualFile file = (VirtualFile)files.nextElement();
          // Cached files are matched by short name only, and the first one found is taken.
          if (file.getShortName().equals(includeName))
          {
            includedFile = ((CppSymbolCache)getSymbolManager()).getCachedFileSymbol(file);
            break;
          }
        }
        if (includedFile != null)
        {
          // The recursion passes nested as true, so the included file's own includes are not
          // searched.
          result = resolveUsing((AskScopeTable)includedFile, result, true);
          if (!name.equals(result))
            return result;
        }
      }
    }
    return result;
  }

  /**
   * Gives the shortest form of the class's fully qualified name as seen from the scope. For
   * "a::b::C" seen from namespace "a" it returns "b::C", and seen from the class itself it returns
   * "C". It walks enclosing classes, then enclosing namespaces, and finally the using declarations
   * of a block.
   */
  private String qualifiedNameRelativeTo(ClassScope classScope, Scope scope)
  {
    String fqName = classScope.getFQName();
    // With no scope, or with a top-level class whose name has no "::", the full name is returned.
    if (scope == null)
      return fqName;
    String fullName = classScope.getFQName();
    fullName.length();
    int lastSeparator = fullName.lastIndexOf("::");
    String parentName = lastSeparator == -1 ? null : fullName.substring(0, lastSeparator);
    if (parentName == null)
      return fqName;
    String scopePrefix = scope.getFQName() + "::";
    // The class lies inside the scope, so the scope's prefix is removed.
    if (fullName.startsWith(scopePrefix))
      return fullName.substring(scopePrefix.length());
    // The scope is the class itself, so only the last segment is left.
    if (fullName.equals(scope.getFQName()))
      return fullName.substring(lastSeparator + 2);
    // Each enclosing class is cast to AskClassCppImpl, so every ClassScope met here must be that
    // type. A prefix is removed only when something is left after it.
    while ((scope instanceof ClassScope))
    {
      String classPrefix = ((AskClassCppImpl)scope).getFQName() + getScopeDelimiter();
      if ((fqName.startsWith(classPrefix)) && (fqName.length() > classPrefix.length()))
        return fqName.substring(classPrefix.length());
      Enumeration usings = ((AskClassCppImpl)scope).usings();
      while (usings.hasMoreElements())
      {
        UsingDeclaration using = (UsingDeclaration)usings.nextElement();
        String usingPrefix = using.getParentName();
        if (usingPrefix != null)
          usingPrefix = usingPrefix + "::";
        if ((usingPrefix != null) && (fullName.startsWith(usingPrefix)) && ((using.isQualified()) || ((!using.isQualified()) && (using.matchesLastSegment(fullName)))))
          return fullName.substring(usingPrefix.length());
        if (!using.isQualified())
          continue;
        SymbolTable table = ((CppSymbolCache)getSymbolManager()).findUsingTable(using.getName());
        if (table == null)
          continue;
        Enumeration items = table.getItems();
        while (items.hasMoreElements())
        {
          UsingDeclaration item = (UsingDeclaration)items.nextElement();
          String itemPrefix = item.getParentName();
          if (itemPrefix != null)
            itemPrefix = itemPrefix + "::";
          if ((itemPrefix != null) && (fullName.startsWith(itemPrefix)) && ((item.isQualified()) || ((!item.isQualified()) && (item.matchesLastSegment(fullName)))))
            return fullName.substring(itemPrefix.length());
        }
      }
      scope = scope.getParentContainer();
    }
    // The namespaces that enclose the class chain are tried in the same way, using the using table
    // stored under each namespace's fully qualified name.
    while ((scope instanceof NamespaceScope))
    {
      String namespacePrefix = ((NamespaceScope)scope).getFQName() + getScopeDelimiter();
      if ((fqName.startsWith(namespacePrefix)) && (fqName.length() > namespacePrefix.length()))
        return fqName.substring(namespacePrefix.length());
      SymbolTable namespaceTable = ((CppSymbolCache)getSymbolManager()).findUsingTable(((NamespaceScope)scope).getFQName());
      if (namespaceTable != null)
      {
        Enumeration usings = namespaceTable.getItems();
        while (usings.hasMoreElements())
        {
          UsingDeclaration using = (UsingDeclaration)usings.nextElement();
          String usingPrefix = using.getParentName();
          if (usingPrefix != null)
            usingPrefix = usingPrefix + "::";
          if ((usingPrefix != null) && (fullName.startsWith(usingPrefix)) && ((using.isQualified()) || ((!using.isQualified()) && (using.matchesLastSegment(fullName)))))
            return fullName.substring(usingPrefix.length());
          if (!using.isQualified())
            continue;
          SymbolTable table = ((CppSymbolCache)getSymbolManager()).findUsingTable(using.getName());
          if (table == null)
            continue;
          Enumeration items = table.getItems();
          while (items.hasMoreElements())
          {
            UsingDeclaration item = (UsingDeclaration)items.nextElement();
            String itemPrefix = item.getParentName();
            if (itemPrefix != null)
              itemPrefix = itemPrefix + "::";
            if ((itemPrefix != null) && (fullName.startsWith(itemPrefix)) && ((item.isQualified()) || ((!item.isQualified()) && (item.matchesLastSegment(fullName)))))
              return fullName.substring(itemPrefix.length());
          }
        }
      }
      scope = scope.getParentContainer();
    }
    // Only a scope that remains as an AskScopeTable after both walks gets the block-level using
    // check.
    if ((scope instanceof AskScopeTable))
    {
      fqName = resolveUsing((AskScopeTable)scope, fqName, false);
      // fqName starts equal to fullName, so a difference means resolveUsing removed a prefix.
      if (!fullName.equals(fqName))
        return fqName;
    }
    return fqName;
  }

  public String qualifiedNameOf(ClassSymbol classScope, MemberContainer scope)
  {
    String name = qualifiedNameRelativeTo((ClassScope)classScope, (Scope)scope);
    // Model classes get a final language-specific rewrite of the shortened name.
    if ((classScope instanceof Model))
      name = langProcessor().preprocessName(name, (Model)classScope);
    return name;
  }

  public void onProjectOpen(Project project)
  {
    super.onProjectOpen(project);
    // Only C++ projects schedule the refresh, and it is handed to the TaskScheduler as a Task.
    if (isCppProject(project))
      TaskScheduler.getInstance().execute(new Task()
      {
        public Object execute()
        {
          // Makes sure the cache exists, because the next line uses the field directly.
          CppLanguage.this.getSymbolManager();
          CppLanguage.this.symbolManager.refreshEntries();
          return null;
        }
      });
  }

  public void onProjectPropertyChanged(ProjectEvent event)
  {
    // Both conditions are needed: the changed property must be "Language", and the project must
    // now be a C++ project.
    if (("Language".equals(event.getPropertyName())) && (isCppProject(event.getProject())))
      TaskScheduler.getInstance().execute(new Task()
      {
        public Object execute()
        {
          CppLanguage.this.getSymbolManager();
          CppLanguage.this.symbolManager.refreshEntries();
          return null;
        }
      });
  }

  public void onRootAdded(ProjectRoot root)
  {
    super.onRootAdded(root);
    // A new root is passed on only when the cache already exists.
    if (this.symbolManager != null)
      this.symbolManager.addRoot(root);
  }

  // Wraps the text in a dummy class, parses it and returns the parsed member node.
  public ParseNode parseFormattedItem(ParseNode node, StringBuffer buffer, AskScope scope)
  {
    ErrorCounter parseState = ErrorCounter.getInstance();
    // The ErrorCounter object is shared, so holding its lock keeps two callers from resetting or
    // reading each other's error state during a parse.
    synchronized (parseState) {
    parseState.reset();
    String name = "__dummy_wrapper__";
    String classKeyword = langProcessor().classKeyword;
    if ((scope instanceof ClassScope))
      name = ((ClassScope)scope).getName();
    // The wrapper class takes the scope's class name when the scope is a class, and
    // "__dummy_wrapper__" otherwise; a type symbol's describe() text is appended after the brace.
    String header = classKeyword + " " + name + " {";
    if ((node instanceof TypeSymbol))
      header = header + langProcessor().describe((TypeSymbol)node);
    // The caller's buffer is modified in place: the header goes in front and "};" is added at the
    // end.
    buffer.insert(0, header);
    buffer.append("};");
    AskScope parsed = langProcessor().parseBufferWithContext(buffer, parseState);
    ParseNode result = null;
    Enumeration children = parsed.getChildren().nodes();
    // Only the first parsed child is examined, and any parse error leaves the result null.
    AskTokenList first = children.hasMoreElements() ? (AskScope)children.nextElement() : null;
    if ((first != null) && (!parseState.hasErrors()))
    {
      ParseNodeList tokens = first.getTokenUtil();
      // The result is the item found after the kind-67 wrapper token, and it must be followed by a
      // kind-68 token.
      ParseNode wrapper = tokens.findFirstOfType(67);
      if (wrapper != null)
      {
        // Kind 5 is tried first.
        ParseNode item = tokens.findTypeAfter(wrapper, 5);
        if (item == null)
        {
          item = tokens.findTypeAfter(wrapper, 16);
          // When no kind-5 child is found, a kind-16 child is accepted only if it is a comment
          // node of comment type 2 and a comment is formatted: a member's own doc comment is not
          // the member (an IDL member is of kind 15).
          if ((!(node instanceof CommentNode)) || (!(item instanceof CommentNode)) || (((CommentNode)item).getCommentType() != 2))
            item = null;
        }
        ParseNode end = item == null ? null : tokens.findTypeAfter(item, 68);
        if ((wrapper != null) && (item != null) && (end != null))
          result = item;
      }
    }
    // A parsed declaration receives modifier 16384 when the original is of the explicit kind, or
    // 32768 when it is inline; explicit takes precedence.
    if ((result != null) && ((node instanceof Declaration)))
    {
      Declaration declaration = (Declaration)node;
      if (Modifiers.isExplicitKind(declaration.getModifiers()))
        ((AskScopeReference)result).addModifiers(16384);
      else if (Modifiers.isInlineKind(declaration.getModifiers()))
        ((AskScopeReference)result).addModifiers(32768);
    }
    return result;
    }
  }

  public boolean isEnabled()
  {
    return AskConfigAccess.getConfig().isEnabledConfig();
  }

  public boolean isRenameFilesEnabled()
  {
    AskConfig config = AskConfigAccess.getConfig();
    // Renaming files is on when the option is absent.
    return config.getBoolean(langProcessor().renameFilesOption, true);
  }

  /**
   * Wraps the text in each enclosing namespace or class, innermost first, until a source file or a
   * null parent is reached. For example "int x;" in class B inside namespace a gives "namespace
   * a{\nclass B{\nint x;\n};\n};". Template classes get "template" and their parameter text in
   * front.
   */
  public String replaceContent(String content, MemberContainer scope)
  {
    String result = content;
    MemberContainer current = scope;
    while ((current != null) && (!(current instanceof SourceFileSymbol)))
    {
      String keyword = "class ";
      String templatePrefix = "";
      // A Namespace that is also a ClassScope is written as a class. Any other container is cast
      // to ClassScope, so it must be one.
      if ((current instanceof Namespace) && !(current instanceof ClassScope))
      {
        keyword = "namespace ";
      }
      else
      {
        int modifiers = ((ClassScope)current).getModifiers();
        if (Modifiers.isTemplate(modifiers))
          templatePrefix = "template " + ((ClassScope)current).getParametersText() + " ";
        // Struct takes precedence over union, and "class " is used when neither applies.
        if (Modifiers.isStructKind(modifiers))
          keyword = "struct ";
        else if (Modifiers.isUnionKind(modifiers))
          keyword = "union ";
      }
      result = templatePrefix + keyword + ((AskScopeReference)current).getName() + "{\n" + result + "\n};";
      current = current.getParentContainer();
    }
    return result;
  }

  public void setRelaxedMode(boolean relaxedMode)
  {
    this.relaxedMode = relaxedMode;
  }

  public boolean isStrictMode()
  {
    return this.strictMode;
  }

  public void refreshExtensions()
  {
    super.refreshExtensions();
    // Clearing this makes the next getDefaults read the configuration and scan the sources again.
    this.preprocessorConfig = null;
  }

  /**
   * Keeps the names and lengths for a single resolve call in fields; the two helper methods below
   * read the separator from there.
   */
  class NameResolver
  {
    public final CppLanguage outer;
    public String separator = "::";
    public String scopeName;
    public int scopeNameLength;
    public String fullName;
    public int fullNameLength;

    NameResolver(CppLanguage outer)
    {
      this.outer = outer;
    }

    // Drops leading "::" parts of the name until the rest occurs in the container name.
    private String findContainedSuffix(String name, String container)
    {
      String suffix = name;
      int index;
      // For "x::y::C" and container "q::y::C", "x::y::C" is not found, so the loop tries "y::C",
      // which is found and returned. When no separator is left, the result is the empty string.
      while (container.indexOf(suffix) == -1)
      {
        index = suffix.indexOf(this.separator);
        if (index == -1)
          return "";
        // Skips the two-character separator, so the separator field must stay two characters long.
        suffix = suffix.substring(index + 2);
      }
      return suffix;
    }

    /**
     * Gives the form of name to use inside scope, given the scope name scopeName, or null when it
     * cannot decide. With name "C", scopeName "a::b::C" and a scope whose fully qualified name is
     * "a::b", the qualifier is "a::b" and the answer is "C". If the scope does not match, the
     * nearest namespace and then the using declarations of every enclosing scope are tried.
     */
    public String resolve(String name, Scope scope, String scopeName)
    {
      if (scope == null)
        return null;
      this.fullName = name;
      this.fullNameLength = name.length();
      this.scopeName = scopeName;
      this.scopeNameLength = scopeName.length();
      int index = scopeName.lastIndexOf(this.separator);
      // Only the last segment of the scope name is searched for in name; when it does not occur at
      // all, the result is null.
      String lastPart = index == -1 ? scopeName : scopeName.substring(index + 2);
      int start = name.indexOf(lastPart);
      if (start == -1)
        return null;
      int length = lastPart.length();
      // The name is cut only when lastPart is followed directly by "::", reading the
      // chars at start+length and start+length+1. The bounds check keeps those reads inside the
      // string. For example name "A::B::C" with scopeName ending in "B" gives start 3 and length
      // 1; chars 4 and 5 are "::", so name becomes "A::B".
      if ((start + length + 1 < this.fullNameLength) && (name.charAt(start + length + 1) == ':') && (name.charAt(start + length) == ':'))
      {
        name = name.substring(0, start + lastPart.length());
        this.fullNameLength = name.length();
        this.fullName = name;
      }
      // An exact match is returned, and so is the same name with a leading global "::", such as
      // "::a::C" against "a::C".
      if ((scopeName.equals(name)) || ((name.startsWith("::")) && (this.fullNameLength == this.scopeNameLength + 2)))
        return name;
      if (name.startsWith(scopeName))
        return scopeName;
      String suffix = findContainedSuffix(name, scopeName);
      this.fullNameLength = suffix.length();
      // The whole name must occur inside the scope name; if any leading part had to be dropped, or
      // nothing matched, the result is null.
      if ((this.fullNameLength == 0) || (this.fullName.length() != this.fullNameLength))
        return null;
      // The scope name must be at least two characters longer than the name, so there is room for
      // "::" and a qualifier.
      if (this.scopeNameLength < this.fullNameLength + 2)
        return null;
      if ((this.scopeNameLength == this.fullNameLength + 2) && (scopeName.startsWith(this.separator)))
        return suffix;
      // Cuts the "::" and the trailing name length from the scope name, so "a::b::C" with name "C"
      // gives the qualifier "a::b".
      String qualifier = scopeName.substring(0, this.scopeNameLength - this.fullNameLength - 2);
      if (scope == null)
        return null;
      String scopeFQName = null;
      if ((scope instanceof NamespaceScope))
        scopeFQName = ((NamespaceScope)scope).getFQName();
      else if ((scope instanceof AskClassCppImpl))
        scopeFQName = ((AskClassCppImpl)scope).getFQName();
      if ((scopeFQName != null) && (scopeFQName.equals(qualifier)))
        return suffix;
      if ((scope instanceof ClassScope))
      {
        // Only the nearest enclosing namespace is checked
        for (Scope parent = scope.getParentContainer(); (parent != null) && (!(parent instanceof SourceFileSymbol)); parent = parent.getParentContainer())
        {
          if ((parent instanceof NamespaceScope))
          {
            String qualified = new StringBuffer(100).append(((NamespaceScope)parent).getFQName()).append(this.separator).append(this.fullName).toString();
            if (qualified.startsWith(this.scopeName))
            {
              // The extra length by which the namespace-qualified name passes the scope name is
              // cut from the end of the full name.
              int extra = qualified.length() - this.scopeNameLength;
              return this.fullName.substring(0, this.fullNameLength - extra);
            }
            break;
          }
        }
      }
      Enumeration usings = EmptyEnumeration2.empty();
      // The loop walks outward through the parent containers. It ends at the first AbstractSourceFile
      // scope or when a scope is its own parent. A scope type not handled above reuses the
      // previous, already used up usings enumeration.
      while (true)
      {
        if ((scope instanceof AskScopeTable))
          usings = ((AskScopeTable)scope).usings();
        else if ((scope instanceof NamespaceScope))
        {
          SymbolTable namespaceTable = ((CppSymbolCache)this.outer.getSymbolManager()).findUsingTable(((NamespaceScope)scope).getFQName());
          if (namespaceTable != null)
            usings = namespaceTable.getItems();
        }
        else if ((scope instanceof AskClassCppImpl))
          usings = ((AskClassCppImpl)scope).usings();
        while (usings.hasMoreElements())
        {
          UsingDeclaration using = (UsingDeclaration)usings.nextElement();
          String qualified = using.qualify(suffix);
          // A using that turns the suffix into a longer name containing the qualifier means the
          // short suffix already refers to the intended name.
          if ((!qualified.equals(suffix)) && (qualified.indexOf(qualifier) != -1))
            return suffix;
          if (!using.isQualified())
            continue;
          SymbolTable table = ((CppSymbolCache)this.outer.getSymbolManager()).findUsingTable(using.getName());
          if (table == null)
            continue;
          Enumeration items = table.getItems();
          while (items.hasMoreElements())
          {
            UsingDeclaration item = (UsingDeclaration)items.nextElement();
            String itemQualified = item.qualify(suffix);
            if ((!itemQualified.equals(suffix)) && (itemQualified.indexOf(qualifier) != -1))
              return suffix;
          }
        }
        // An AbstractSourceFile scope ends the walk. A block gets one last check against using
        // declarations in its included files.
        if ((scope instanceof AbstractSourceFile))
        {
          if (((scope instanceof AskScopeTable)) && (matchesIncludedUsing((AskScopeTable)scope, qualifier, suffix)))
            return suffix;
          return null;
        }
        Scope parent = scope.getParentContainer();
        // A scope that is its own parent would make the walk loop forever, so it ends with null.
        if (parent == scope)
          return null;
        scope = parent;
      }
    }

    /**
     * Matches includes to cached files by short name in the same way as resolveUsing, and reports
     * whether any using declaration in a matched file qualifies name into something that contains
     * qualifier.
     */
    private boolean matchesIncludedUsing(AskScopeTable block, String qualifier, String name)
    {
      Enumeration includes = block.includeDirectives();
      SourceFileSymbol includedFile = null;
      while (includes.hasMoreElements())
      {
        IncludeDirective include = (IncludeDirective)includes.nextElement();
        char separator = CppFileConfig.getPathSeparator();
        String includeName = include.getName();
        // Drops the surrounding delimiters and any path up to the last configured separator before
        // the short-name comparison.
        includeName = includeName.substring(1, includeName.length() - 1);
        int index = includeName.lastIndexOf(separator);
        if (index != -1)
          includeName = includeName.substring(index + 1);
        Enumeration files = ((CppSymbolCache)this.outer.getSymbolManager()).listCachedFileKeys();
        while (files.hasMoreElements())
        {
          VirtualFile file = (VirtualFile)files.nextElement();
          if (file.getShortName().equals(includeName))
          {
            includedFile = ((CppSymbolCache)this.outer.getSymbolManager()).getCachedFileSymbol(file);
            break;
          }
        }
        if (includedFile != null)
        {
          Enumeration usings = ((AskScopeTable)includedFile).usings();
          while (usings.hasMoreElements())
          {
            UsingDeclaration using = (UsingDeclaration)usings.nextElement();
            String qualified = using.qualify(name);
            if ((!qualified.equals(name)) && (qualified.indexOf(qualifier) != -1))
              return true;
          }
        }
      }
      return false;
    }
  }
}
