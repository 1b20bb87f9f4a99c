/*
 * Resolves Java class names to class symbols and finds their files under the project roots.
 * Symbols read from class files (CompiledClassSymbol) go into mapBackedClasses, all others into
 * the inherited classesByName, and lookups prefer the latter. registerResult and unregisterResult
 * walk a container recursively to add or drop every class in it. findClassByName falls back from
 * the caches to a root scan that remembers misses until reset or a root change. The inner Resolver
 * tries imports, the file's package and java.lang in a fixed order for a name seen from one file.
 */
package unnamed;

import COM.objectspace.jgl.HashMap;

import com.cyrenia.together.impl.ask.common.AskConfigAccess;
import com.cyrenia.together.impl.ask.common.AskDiag;
import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.io.VirtualFileAccess;
import com.cyrenia.together.service.project.ProjectAccess;
import com.cyrenia.together.service.project.ProjectInterface;
import com.cyrenia.together.service.project.ProjectRoot;

import java.util.Enumeration;

/**
 * Contains Java specifics for searching and resolving source and binary files.
 */
public class ProjectClassCache extends SymbolCache {
  public static final String CLASS_KEYWORD = "class";
  public static final String JAVA_LANG_PACKAGE = "java.lang";
  public static final String JAVA_LANG_PREFIX = "java.lang.";
  public static final String JAVA_EXTENSION = "java";
  public static final int MAGIC_CODE = -1342256371;

  public Language host;
  /**
   * CompiledClassSymbol instances by qualified name, kept apart so getCachedClass and
   * findClassByName can rank them below other symbols.
   */
  public HashMap mapBackedClasses = new HashMap();
  /**
   * Names whose file search failed, stored as both key and value; findFileForName skips the search
   * for them until reset or onRootChanged clears the map.
   */
  public HashMap missingClassNames = new HashMap();
  /**
   * Latest class-file match, set by findVirtualFile and resolveChild, so that a source file found
   * later can still take its place; findVirtualFile, which resets it, is synchronized.
   */
  public VirtualFile lastClassFile = null;
  public Resolver resolver = new Resolver();

  public static Language hostOf(ProjectClassCache me) {
    return me.host;
  }

  /**
   * Keeps per-resolution state in fields (dot position, head and tail of the name) that
   * lookupQualified reads, so one instance must not serve two resolutions at once.
   */
  private class Resolver {
    private int dotIndex;
    private boolean hasDot;
    private String head;
    private String tail;

    /**
     * Returns null for a dotless name the host's isValidIdentifier accepts. Otherwise the whole
     * name is tried directly first; failing that, its first segment is looked up through
     * single-type imports, then the file's package, then java.lang, then on-demand imports, and
     * the first hit wins.
     */
    public ClassSymbol resolve(AskFile context, String name) {
      dotIndex = name.indexOf('.');
      hasDot = dotIndex != -1;
      if (!hasDot && hostOf(ProjectClassCache.this).isValidIdentifier(name))
        return null;

      String n = name;
      // A direct hit with a package is accepted at once. A default-package hit is kept if an
      // import names it exactly, or else if the requesting file is also in the default package; a
      // single-type import with a non-empty prefix and the same short name discards it.
      ClassSymbol clazz = findClassByName(name);
      if (clazz != null) {
        if (!isInDefaultPackage(clazz))
          return clazz; // canonical package

        Enumeration e = context.getImports();
        while (e.hasMoreElements()) {
          AskImport imp = (AskImport)e.nextElement(); // search import list for this name
          String n2 = imp.getFullName();
          if ((n2.length() == n.length()) && n2.equals(n))
            return clazz; // the class was imported, it's ok.

          String n1 = imp.getShortName();
          String pref = imp.getPrefix();
          if ((n1.length() == n.length()) && n1.equals(n) && (pref != null) && (pref.length() > 0)) {
            clazz = null; // class was imported but has wrong package (as compared to the actual)
            break;
          }
        }
        if (clazz != null && isInDefaultPackage(context))
          return clazz;
      }

      // Splits at the first dot: a.b.C gives head a and tail .b.C, which keeps its dot so
      // lookupQualified can append it directly.
      tail = name;
      head = name;
      if (hasDot) {
        tail = name.substring(dotIndex);
        head = name.substring(0, dotIndex);
      }
      Enumeration e = context.getImports();
      while (e.hasMoreElements()) {
        AskImport imp = (AskImport)e.nextElement();
        String n1 = imp.getShortName();
        // On-demand imports (short name ending in '*') are left for the last pass, so single-type
        // imports, the own package and java.lang all take precedence over them.
        if (n1.endsWith("*"))
          continue;

        if (n1.equals(head)) {
          ClassSymbol classSymbol = lookupQualified(joinName(imp.getPrefix(), head));
          if (classSymbol != null)
            return classSymbol;
        }
      }

      // joinName drops the dot for a null or empty package, so a default-package file looks up the
      // bare head.
      clazz = lookupQualified(joinName(context.getPackageName(), head));
      if (clazz != null)
        return clazz;

      clazz = lookupQualified(JAVA_LANG_PREFIX + head);
      if (clazz != null)
        return clazz;

      e = context.getImports();
      while (e.hasMoreElements()) {
        AskImport imp = (AskImport)e.nextElement();
        if (imp.getShortName().equals("*")) {
          clazz = lookupQualified(joinName(imp.getPrefix(), head));
          if (clazz != null)
            return clazz;
        }
      }
      return null;
    }

    private String joinName(String left, String right) {
      if ((left == null) || (left.length() == 0))
        return right;

      return left + '.' + right;
    }

    /**
     * Loads the head class through findClassByName, which may read its file; for a dotted name the
     * answer then comes from the cache only, e.g. p.Outer with tail .Inner looks up p.Outer.Inner,
     * found only if already cached. The parameter holds a qualified class name.
     */
    private ClassSymbol lookupQualified(String pack) {
      ClassSymbol clazz = findClassByName(pack);
      if (clazz != null && hasDot)
        clazz = getCachedClass(pack + tail);
      return clazz;
    }

    /**
     * A null or empty package name counts as the default package; the class's source file must be
     * an AskFile or the cast throws.
     */
    private boolean isInDefaultPackage(ClassSymbol symbol) {
      String pack = ((AskFile)symbol.getSourceFile()).getPackageName();
      if ((pack == null) || (pack.length() == 0))
        return true;
      else
        return false;
    }

    private boolean isInDefaultPackage(AskFile file) {
      String pack = file.getPackageName();
      if ((pack == null) || (pack.length() == 0))
        return true;
      else
        return false;
    }
  }

  public ProjectClassCache(Language language) {
    host = language;
  }

  public SourceFileSymbol createFileSymbol(VirtualFile vfile) {
    return new SourceFile(vfile);
  }

  /**
   * Routes by symbol type as registerResult does, but caches only this class, not its inner
   * classes.
   */
  public void cacheClass(ClassSymbol clas) {
    if (AskDiag.isEnabled())
      AskDiag.trace("Ask.java", "add class to cache: " + clas.getFQName() + "");
    String name = clas.getFQName();
    if (clas instanceof CompiledClassSymbol)
      mapBackedClasses.put(name, clas);
    else
      super.classesByName.put(name, clas);
  }

  /** A class declaration just added to a source file: cached under its qualified name. */
  public void addClass(ClassDeclaration clas) {
    String name = clas.getFQName();
    // A class without a qualified name is not cached.
    if (name != null)
      super.classesByName.put(name, clas);
  }

  public void cacheContents(SourceFileSymbol clas) {
    if (AskDiag.isEnabled())
      AskDiag.trace("Ask.java", "cache file content: " + clas);
    // Every file symbol passed here must also be a ContainerSymbol for the cast to hold.
    registerResult((ContainerSymbol)clas);
  }

  /** The classes a container holds: all of a compiled class unit's, a class's inner ones, else its members. */
  private static Enumeration classesOf(ContainerSymbol result) {
    // The CompiledClassUnit test must come first: a nested-class unit's getMembers is empty, while
    // getAllClasses still yields its class.
    if (result instanceof CompiledClassUnit)
      return ((CompiledClassUnit)result).getAllClasses();
    else if (result instanceof ClassSymbol)
      return ((ClassSymbol)result).getInnerClasses(); // a class's members are its fields and methods too
    else
      return result.getMembers();
  }

  /**
   * Recursing on each class caches inner classes at any depth; a class with a null qualified name
   * is neither cached nor descended into.
   */
  public void registerResult(ContainerSymbol result) {
    Enumeration en = classesOf(result);
    while (en.hasMoreElements()) {
      Object member = en.nextElement();
      if (!(member instanceof ClassSymbol))
        continue; // a declaration a syntax error cut short (a LocalScope) is no class
      ClassSymbol clas = (ClassSymbol)member;
      String name = clas.getFQName();
      String s = "";
      if (AskDiag.isEnabled())
        AskDiag.trace("Ask.java", "cache class: " + name + s);

      if (name != null) {
        if (clas instanceof CompiledClassSymbol)
          mapBackedClasses.put(name, clas);
        else
          super.classesByName.put(name, clas);
        registerResult((ContainerSymbol)clas);
      }
    }
  }

  /**
   * Files that are not AskFile get a plain qualified lookup, with no import or package context.
   */
  public ClassSymbol findClassInFile(SourceFileSymbol file, String name) {
    if (name == null)
      return null;

    if (!(file instanceof AskFile))
      return findClassByName(name);

    // a resolver of its own per call: the event thread (an inspector) and another IDE thread may resolve at once
    return new Resolver().resolve((AskFile) file, name);
  }

  /**
   * Scans each root not marked 'skip', in project order. A source match returns at once; a
   * class-file match is only remembered, so the last one seen is returned when no source turns up
   * in any root.
   */
  public synchronized VirtualFile findVirtualFile(String fullName) {
    lastClassFile = null;
    VirtualFileAccess.getVirtualFileManager();
    if (AskDiag.isEnabled())
      AskDiag.trace("Ask.ff", "##### findVFile for: " + fullName);

    String name = fullName;
    ProjectInterface project = ProjectAccess.getProject();
    {// Iterate over roots
      if (AskDiag.isEnabled())
        AskDiag.trace("Ask.ff", "## --- iterate roots --- #####");
      Enumeration roots = project.roots();
      while (roots.hasMoreElements()) {
        ProjectRoot root = (ProjectRoot)roots.nextElement();
        if ("skip".equals(root.getAccess()))
          continue;

        if (AskDiag.isEnabled())
          AskDiag.trace("Ask.ff", "## -- root: " + root.getVirtualFile().getURL() + " : " + root.getAccess());
        String prefix = root.getPackagePrefix();
        if (prefix == null)
          prefix = "";

        int numTrials = 1;
        name = fullName;
        int prefixLen = prefix.length();
        // A name that starts with the root's prefix followed by a dot gets two trials: with prefix
        // javax.swing, javax.swing.JLabel tries JLabel, then the full name. Prefix javax does not
        // split javaxx.Foo, because the next character must be a dot.
        if ((prefixLen > 0) && name.startsWith(prefix)) {
          int slen = name.length();
          if ((slen > prefixLen) && (name.charAt(prefixLen) == '.')) {
            numTrials = 2; // Class is prefixed with the root package prefix path (ex.: javax.swing.JLabel)
            name = fullName.substring(prefixLen + 1);
            if (AskDiag.isEnabled())
              AskDiag.trace("Ask.ff", "prefix: " + prefix);
          }
        }
        int trial = 0;
        while (trial < numTrials) {
          if (AskDiag.isEnabled() && (numTrials > 1))
            AskDiag.trace("Ask.ff", "# trial: " + trial + " : " + name);

          // trial == 0: search using the name without the root package prefix (if any).
          // trial == 1: search using the full class name.
          VirtualFile vroot = root.getVirtualFile();
          VirtualFile result = null;
          if (vroot.isDirectory()) {
            result = resolveChild(name, vroot); // look for the file below the root directory
          } else if (vroot.isFile() && getHost().isBuiltinType(vroot.getExtension())) {
            // A root that is itself a file with an extension the host lists as built-in matches as
            // a whole when its short name equals the name up to the first dot.
            int pointPos = name.indexOf(".");
            String nameUpToPoint = (pointPos==-1) ? name : name.substring(0, pointPos);
            if (vroot.getShortName().equals(nameUpToPoint)) {
              result = vroot;
              if (AskDiag.isEnabled())
                AskDiag.trace("Ask.ff", "matchPartFQ: found: " + vroot.getURL());
            }
          }
          if (result != null) { // file found
            ProjectRoot fileRoot = project.findRoot(result);
            if ((fileRoot == null) || "skip".equals(fileRoot.getAccess()))
              result = null; //  File was found under a 'skipped' root. Regard it as not found.
          }
          if (result != null) {
            String extension = result.getExtension();
            if (!"class".equals(extension)) {
              return result;  //  always return a source file
            } else
              lastClassFile = result; // remember last class found (only return if no other source file with such name found)
          }
          trial++;
          name = fullName; // switch back to full name for the next trial
        }
      }
    }
    // Null when no root held a source or class file for the name.
    return lastClassFile;
  }


  /**
   * A symbol in classesByName wins over a compiled one registered under the same name.
   */
  public ClassSymbol getCachedClass(String name) {
    ClassSymbol symbol = (ClassSymbol) super.classesByName.get(name);
    if (symbol != null)
      return symbol;

    return (ClassSymbol) mapBackedClasses.get(name);
  }

  /**
   * The file is loaded only for its side effects; the result comes from the cache alone, so it is
   * null unless that name is cached after loading.
   */
  public ClassSymbol resolveInFile(VirtualFile vfile, String name) {
    SourceFileSymbol file = loadFileSymbol(vfile);
    if (file == null)
      return null;

    return getCachedClass(name);
  }

  /**
   * A cached non-compiled symbol is returned without touching files. A cached compiled one is
   * checked against the file system again, and it is returned as the fallback when no file is
   * found or the file does not load.
   */
  public ClassSymbol findClassByName(String name) {
    ClassSymbol symbol = getCachedClass(name);
    if ((symbol != null) && !(symbol instanceof CompiledClassSymbol))
      return symbol; // do not trust class map.

    // Names the host treats as valid identifiers are rejected before any file search, even when a
    // compiled symbol is cached for them.
    if (host.isValidIdentifier(name)) {
      if (AskDiag.isEnabled())
        AskDiag.trace("Ask.ff", "reject search for primitive: " + name);

      return null;
    }

    VirtualFile vfirle = findFileForName(name);
    if (vfirle == null)
      return symbol;

    SourceFileSymbol file = loadFileSymbol(vfirle);
    if (file == null)
      return symbol;

    if (file instanceof CompiledClassUnit) {
      symbol = ((CompiledClassUnit)file).getClassData();
      // The loaded class data counts only when its qualified name matches; otherwise the cache is
      // read again, which loading the file may have filled.
      if ((symbol != null) && symbol.getFQName().equals(name))
        return symbol;
    }
    return getCachedClass(name);
  }


  /**
   * Extension 'class' selects the binary reader; any other extension becomes a SourceFile that is
   * parsed at once with the same handler, and the cast requires createFileSymbol to return a
   * SourceFile, as it does here.
   */
  public SourceFileSymbol createFileSymbolWith(VirtualFile realFile, ParseErrorHandler errorHandler) {
    SourceFileSymbol file = null;
    if ("class".equals(realFile.getExtension())) {
      file = new CompiledClassUnit(realFile, errorHandler);
    } else {
      file = createFileSymbol(realFile);
      ((SourceFile)file).parse(errorHandler);
    }
    return file;
  }

  public Language getHost() {
    return host;
  }

  // Try to find virtual file for the class.
  public VirtualFile findFileForName(String className) {
    // A remembered miss returns null without searching; a new miss is recorded so later lookups of
    // that name skip the root scan.
    Object unused = missingClassNames.get(className);
    if (AskDiag.isEnabled())
      AskDiag.trace("Ask.ff", "NA class: " + className + " " + unused);

    if (unused != null)
      return null;

    VirtualFile vfirle = findVirtualFile(className);
    if ((vfirle == null) && (unused == null)) {
      missingClassNames.put(className, className); // cache problem class name to speed up search
      if (AskDiag.isEnabled())
        AskDiag.trace("Ask.ff", "added to NA classes: " + className);
    }
    return vfirle;
  }

  /**
   * Descends one directory per leading segment while such a directory exists, then tries the
   * current segment with each host file extension; p.Outer.Inner with no directory Outer looks for
   * p/Outer with each extension. Class-file hits are only noted in lastClassFile, so a later
   * extension can still return a source.
   */
  private VirtualFile resolveChild(String shortName, VirtualFile root) {
    int dot = shortName.indexOf('.');
    String name = shortName;
    if (dot != -1) {
      name = shortName.substring(0, dot);
      VirtualFile file = root.getChild(name);
      if ((file != null) && file.isDirectory()) {
        return resolveChild(shortName.substring(dot + 1), file);
      }
    }

    Enumeration e1 = host.getFileExtensions();
    while (e1.hasMoreElements()) {
      Descriptor fd = (Descriptor)e1.nextElement();
      Enumeration en = fd.getEntries();
      while (en.hasMoreElements()) {
        String extPattern = (String)en.nextElement(); //  'java'
        VirtualFile file = root.getChild(name + "." + extPattern);
        // The file must also pass the root's default filter on its short name.
        if ((file != null) && file.isFile() && root.getDefaultFilter().accept(root, file.getShortName())) {
          if (AskDiag.isEnabled())
            AskDiag.trace("Ask.ff", "matchPartFQ: found: " + file.getURL());

          if ("class".equals(extPattern))
            lastClassFile = file;
          else
            return file;
        }
      }
    }
    return null;
  }


  /**
   * Clears the inherited caches and both maps held here; onRootChanged clears only the miss list,
   * so cached symbols survive a root change.
   */
  public void reset() {
    super.reset();
    missingClassNames.clear();
    mapBackedClasses.clear();
  }

  public void onRootChanged(ProjectRoot root) {
    missingClassNames.clear();
  }

  /**
   * Null when the parse result is not a container.
   */
  public  ContainerSymbol parseSource(String source, ParseErrorHandler p) {
    Scope unit = new SourceParser(source, p).parse();
    return unit instanceof ContainerSymbol ? (ContainerSymbol) unit : null;
  }

  public void removeFileSymbol(SourceFileSymbol file) {
    unregisterResult((ContainerSymbol)file);
  }

  public void unregisterResult(ContainerSymbol result) {
    // Walks the same classes as registerResult.
    Enumeration en = classesOf(result);
    while (en.hasMoreElements()) {
      Object member = en.nextElement();
      if (!(member instanceof ClassSymbol))
        continue; // as registerResult
      ClassSymbol clas = (ClassSymbol)member;
      String name = clas.getFQName();
      if (AskDiag.isEnabled())
        AskDiag.trace("JM", "UNcache class: " + name + "");

      // Removal is routed by symbol type, as in registration, and recursion drops inner classes at
      // any depth.
      if (clas instanceof CompiledClassSymbol)
        mapBackedClasses.remove(name);
      else
        super.classesByName.remove(name);
      unregisterResult((ContainerSymbol)clas);
    }
  }


  /**
   * Removes only this class, from the map that matches its type, and not its inner classes.
   */
  public void uncacheClass(ClassSymbol clas) {
    String name = clas.getFQName();
    Object symbol = (clas instanceof CompiledClassSymbol) ?
                    mapBackedClasses.remove(name) : super.classesByName.remove(name);
    if (AskDiag.isEnabled())
      AskDiag.trace("Ask.java", "remove class from cache: " + name + "");
  }

  public void renameClass(String fileName, String shortName) {
    super.renameClass(fileName, shortName);
  }

  /**
   * Rereads the getter/setter sync preference into the static flags: 'tag' (the default) or 'all',
   * in any case, sets the matching flag and any other value clears both; the match-body flag
   * defaults to true.
   */
  public void onClear() {
    super.onClear();
    String syncTag = AskConfigAccess.getConfig().getProperty(SETGET_SYNC_KEY, "tag");
    setGetSyncTag = syncTag.equalsIgnoreCase("tag");
    setGetSyncAll = syncTag.equalsIgnoreCase("all");
    setGetMatchBody = AskConfigAccess.getConfig().getBoolean(SETGET_MATCHBODY_KEY, true);
  }

  // Configurable preferences.
  public static boolean setGetSyncTag = false;
  public static boolean setGetSyncAll = false;
  public static boolean setGetMatchBody = true;
  public static final String SETGET_SYNC_KEY = "codegen.java.setget.sync";
  public static final String SETGET_MATCHBODY_KEY = "codegen.java.setget.sync.matchbody";

}
