/*
 * Decides whether a qualified Java name can be found as a .java or .class entry under a set of
 * roots, answering 1 when found and 0 otherwise. The constructor gathers roots in a fixed order:
 * the project's root entries, then CLASSPATH entries, then SOURCEPATH entries. For each root it
 * records the root file, its package prefix, a bit mask of which lookups to try and, optionally, a
 * table of its top-level names. analyseClass walks those parallel collections by index, using the
 * prefix or name table to skip roots before asking a root for a child file. Names searched and not
 * found go into a response cache, which resetSettings clears.
 */
package unnamed;

import com.cyrenia.component.diagnostic.Diagnostic;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class DefaultClassAnalyser implements ImportClassChecker
{
    public static final boolean cacheEnabled = true;
    public static final boolean checkSourceFirst = true;

    /**
     * These trace flags are static, so they are shared by every instance, and each constructor
     * call and resetSettings overwrites them from Diagnostic.
     */
    public static boolean traceAnalyser = true;
    public static boolean traceMore = false;
    public static boolean traceFull = false;
    public static boolean traceTime = false;

    public static final String ANALYSER_TRACE_KEY = "javaFormatter.importOptimizer.classAnalyser";
    public static final String ANALYSER_MORE_TRACE_KEY = "javaFormatter.importOptimizer.classAnalyser.more"; //more detail trace
    public static final String ANALYSER_FULL_TRACE_KEY = "javaFormatter.importOptimizer.classAnalyser.full";
    public static final String ANALYSER_TIME_TRACE_KEY = "javaFormatter.importOptimizer.classAnalyser.time";


    public String userHome = ""; //store user.home
    public String classPath = ""; //store resolved (abs) CLASSPATH
    public String sourcePath = ""; //store resolved (abs) SOURCEPATH
    public String pathSeparator = System.getProperty("path.separator"); // Unix: ':' Windows: ';'

    public ProjectInfo projectInfo = null;
    public VirtualFileHandle currentRoot = null;
    public Enumeration rootEnumeration = null;
    public Enumeration entryEnumeration = null;
    public static final char backslash = '\\';
    public static final char slash = '/';
    public static final char semicolon = ';';
    public static final char dot = '.';
    public static final String javaExtension = ".java";
    public static final String classExtension = ".class";

    /**
     * Static, so the value the constructor takes from settings applies to every instance; when
     * false, analyseClass neither reads nor fills responseCache.
     */
    public static boolean useResponseCache = true; //cache output from method analyseClass;
    /**
     * When false, addRootEntry builds no name table and analyseClass skips the name-table filter
     * for roots without a package prefix.
     */
    public static boolean useSourceNameCache = true; //cache source names of roots
    /**
     * Keys and values are both the qualified name; only names that were searched and not found are
     * stored, so a hit means a known miss.
     */
    public Hashtable responseCache = null; //cache responses from analyser

    /**
     * Caps the per-root arrays; roots at this index or above are still kept in rootFiles and
     * rootPackages and searched, but they get no flags and no name table.
     */
    public static final int MAX_ROOTS = 512;
    /**
     * Indexed like rootFiles; each table maps an upper-cased top-level name (the part before the
     * first dot) to itself, so containsKey is a case-insensitive test on the first segment of a
     * name.
     */
    public Hashtable rootNameTables[] = new Hashtable[MAX_ROOTS]; //SourceNames of root
    /**
     * Scratch value written by both addRootEntry and analyseClass; it carries nothing meaningful
     * from one call to the next.
     */
    public String currentName;

    /**
     * Also the index the next root gets in rootFlags and rootNameTables, so addRootEntry must read
     * it before it is incremented.
     */
    public int rootCount; //how much roots checked by analyzer

    /**
     * rootFiles and rootPackages grow together, one element per accepted root, so index i names
     * the same root in both and, below MAX_ROOTS, in rootFlags and rootNameTables.
     */
    public Vector rootFiles = new Vector(); //Cache rootFiles
    public Vector rootPackages = new Vector(); //Store basic package names for rootFiles
    public String currentPackage; //helpfull for rootPackages

    /**
     * In analyseClass, FLAG_JAR enables the lookup of the .java child and FLAG_SOURCE the lookup
     * of the .class child; FLAG_CLASS marks directory roots and is not tested there.
     */
    public int rootFlags[] = new int[MAX_ROOTS]; //Bit flags for roots

    public static final int FLAG_CLASS = 1;
    public static final int FLAG_SOURCE = 2;
    public static final int FLAG_JAR = 4;

    //Trace
    public int hashHitCount = 0; //how much times Hash table were using
    /**
     * These counters and times are updated only while traceTime is on.
     */
    public int directCount = 0; //how many times roots were searched directly
    public long hashTime = 0; //time spend in hash table work
    public long directTime = 0; //time spend in analyze work
    public long startTime = 0;
    public long elapsedTime = 0;
    //Trace

    public DefaultClassAnalyser(FormatSettings settings)
    {
        traceAnalyser = Diagnostic.isTraceEnabled(ANALYSER_TRACE_KEY);
        traceMore = Diagnostic.isTraceEnabled(ANALYSER_MORE_TRACE_KEY);
        traceFull = Diagnostic.isTraceEnabled(ANALYSER_FULL_TRACE_KEY);
        traceTime = Diagnostic.isTraceEnabled(ANALYSER_TIME_TRACE_KEY);
        String temp;

        if (settings != null) {
            // The two cache switches are taken from the settings fields spaceAroundAssign and
            // spaceAroundColon; with null settings the static values stay as they were.
            useResponseCache = settings.spaceAroundAssign;
            useSourceNameCache = settings.spaceAroundColon;
        }

        if (traceTime) startTime = System.currentTimeMillis();

        projectInfo = ClassPathSettings.getProject();

// Copy information from ClassPathSettings
        temp = ClassPathSettings.getClassPath();
        if (temp != null) {
// Get the system property
            userHome = System.getProperty("user.home");
// Get system independent classpath settings from ClassPathSettings
            classPath = ClassPathSettings.getClassPath().trim();
// Replace separators in classPath with system dependent.
            classPath = classPath.replace(backslash, File.separatorChar);
            classPath = classPath.replace(slash, File.separatorChar);
            // Both slash kinds become File.separatorChar before ';' becomes
            // File.pathSeparatorChar, so on Unix "a\b;c/d" ends as "a/b:c/d" before resolvePath
            // makes each entry absolute against user.home.
            classPath = classPath.replace(semicolon, File.pathSeparatorChar);
// Resolve settings to abs. entries
            classPath = PathUtils.resolvePath(userHome, classPath);
            if (traceAnalyser)
                trace(ANALYSER_TRACE_KEY, new StringBuffer("classpath = <").append(classPath).append(
                ">").toString());
        }

        // Same normalisation as the classpath; SOURCEPATH entries later get FLAG_JAR, which in
        // analyseClass enables the .java lookup.
        temp = ClassPathSettings.getSourcePath();
        if (temp != null) {
            // Get the system property
            userHome = System.getProperty("user.home");
            // Get system independent sourcepath settings from ClassPathSettings
            sourcePath = ClassPathSettings.getSourcePath().trim();
            // Replace separators in sourcePath with system dependent.
            sourcePath = sourcePath.replace(backslash, File.separatorChar);
            sourcePath = sourcePath.replace(slash, File.separatorChar);
            sourcePath = sourcePath.replace(semicolon, File.pathSeparatorChar);
            // Resolve settings to abs. entries
            sourcePath = PathUtils.resolvePath(userHome, sourcePath);
            if (traceAnalyser)
                trace(ANALYSER_TRACE_KEY, new StringBuffer("sourcepath = <").append(sourcePath).append(
                ">").toString());
        }

        if (projectInfo == null && classPath == null && sourcePath == null) {
            reportError("Project and classPath are not defined!");
        }

        // Roots are numbered in the order they are added here (project, classpath, sourcepath);
        // analyseClass searches in that order and stops at the first hit, so earlier roots win.
        rootCount = 0;
        if (projectInfo != null) //first get info from Project
        {
            rootEnumeration = projectInfo.getRootEntries();
            while (rootEnumeration != null && rootEnumeration.hasMoreElements()) {
                ProjectRoot2 projectRootEntry = (ProjectRoot2)rootEnumeration.nextElement();
                if (traceAnalyser)
                    trace(ANALYSER_TRACE_KEY,
                          new StringBuffer(" >>>projectRootEntry #:").append(
                          projectRootEntry.getFile().getKey()).toString());
                // Skipped entries get no index, so they take no slot in rootFiles or in the flag
                // arrays.
                if (projectRootEntry.getMode().equals("skip")) //RootEntry should not be processed
                    continue;
                // Get project root.
                currentRoot = projectRootEntry.getFile();
                // A null prefix becomes "" so addRootEntry can trim it; a non-empty prefix makes
                // analyseClass match names against the package instead of the name table.
                currentPackage = projectRootEntry.getPrefix();

                if (currentPackage == null) {
                    currentPackage = "";
                }

                if (currentRoot != null) {
                    // Only non-null, attached roots reach addRootEntry, which must run while
                    // currentRoot and currentPackage still describe this entry.
                    if (currentRoot.isAttached()) {
                        // add info to caches
                        addRootEntry(currentRoot);
                        if (rootCount < MAX_ROOTS) {
                            //get flags
                            rootFlags[rootCount] = currentRoot.isDirectory() ? FLAG_CLASS : 0; //set CLASS flag for class directory roots
                            // "java_sources" maps to FLAG_JAR and "java_classes" to FLAG_SOURCE;
                            // by the tests in analyseClass, the former enables the .java lookup
                            // and the latter the .class lookup.
                            if (projectRootEntry.hasFlag("java_sources"))
                                rootFlags[rootCount] |= FLAG_JAR; // This root has Jar bit
                            if (projectRootEntry.hasFlag("java_classes"))
                                rootFlags[rootCount] |= FLAG_SOURCE; // This root has SOURCES bit
                            // An entry with "java_files", or with neither flag above, gets both
                            // bits, e.g. a directory root with no flags ends as
                            // FLAG_CLASS|FLAG_SOURCE|FLAG_JAR = 7.
                            if (projectRootEntry.hasFlag("java_files") ||
                                (rootFlags[rootCount] & (FLAG_SOURCE | FLAG_JAR)) == 0)
                                rootFlags[rootCount] |= (FLAG_SOURCE | FLAG_JAR); // if this flag is
// set analyser will see Java_Sources and java_classes both!
                        }
                        // Incremented even past MAX_ROOTS, so it stays equal to rootFiles.size().
                        rootCount++;
                    }
                }
            }
        }

        if (classPath != null) {
            // StringTokenizer returns no empty tokens, so "a::b" yields two entries.
            StringTokenizer pathEntries = new StringTokenizer(classPath, File.pathSeparator, false);
            while (pathEntries.hasMoreElements()) {
                String pathEntry = (String)pathEntries.nextElement();
                if (traceAnalyser)
                    trace(ANALYSER_TRACE_KEY,
                          new StringBuffer(" >>>classPathEntry #:").append(pathEntry).toString());
                // Get virtual file root.
                currentRoot = ClassPathSettings.getFile(pathEntry);
                // Classpath roots never carry a package prefix, so analyseClass filters them
                // through their name tables instead.
                currentPackage = ""; // Clear root package for classPath entries
                if (traceAnalyser) {
                    if (currentRoot == null)
                        trace(ANALYSER_TRACE_KEY,
                              new StringBuffer(" >>>PathEntry #:").append(pathEntry).append(
                              " not exist").toString());
                    else
                        trace(ANALYSER_TRACE_KEY, new StringBuffer(" >>>PathEntry #:").append(
                        pathEntry).append(" open").toString());
                }
                // Check existence of root directory.
                if (currentRoot != null) {
                    if (currentRoot.isAttached()) {
                        if (rootCount < MAX_ROOTS) {
                            //get flags
                            rootFlags[rootCount] = currentRoot.isDirectory() ?
                                                       FLAG_CLASS :
                                                       0;
                            // Classpath roots get FLAG_SOURCE (plus FLAG_CLASS for directories),
                            // so analyseClass tries the .class child there; the .java lookup runs
                            // only if addRootEntry ORs in FLAG_JAR.
                            rootFlags[rootCount] |= FLAG_SOURCE;
                        }
                        // add info to caches
                        addRootEntry(currentRoot);
                        rootCount++;
                    }
                }
            }
        }


        if (sourcePath != null) {
            StringTokenizer pathEntries = new StringTokenizer(sourcePath, File.pathSeparator, false);
            while (pathEntries.hasMoreElements()) {
                String pathEntry = (String)pathEntries.nextElement();
                if (traceAnalyser)
                    trace(ANALYSER_TRACE_KEY,
                          new StringBuffer(" >>>sourcePathEntry #:").append(pathEntry).toString());
                // Get virtual file root.
                currentRoot = ClassPathSettings.getFile(pathEntry);
                currentPackage = ""; // Clear root package for sourcePath entries
                if (traceAnalyser) {
                    if (currentRoot == null)
                        trace(ANALYSER_TRACE_KEY,
                              new StringBuffer(" >>>PathEntry #:").append(pathEntry).append(
                              " not exist").toString());
                    else
                        trace(ANALYSER_TRACE_KEY, new StringBuffer(" >>>PathEntry #:").append(
                        pathEntry).append(" open").toString());
                }
                // Check existence of root directory.
                if (currentRoot != null) {
                    if (currentRoot.isAttached()) {
                        if (rootCount < MAX_ROOTS) {
                            //get flags
                            rootFlags[rootCount] = currentRoot.isDirectory() ?
                                                       FLAG_CLASS :
                                                       0;
                            // Sourcepath roots get FLAG_JAR, which enables the .java lookup;
                            // FLAG_SOURCE reaches them only through addRootEntry, when a child
                            // archive has extension "class".
                            rootFlags[rootCount] |= FLAG_JAR;
                        }
                        // add info to caches
                        addRootEntry(currentRoot);
                        rootCount++;
                    }
                }
            }
        }


// Finally create Hash table cache
        responseCache = new Hashtable();

        if (traceTime) {
            elapsedTime = System.currentTimeMillis() - startTime;
            trace(ANALYSER_TIME_TRACE_KEY, new StringBuffer("Initialize time =").append(
                  elapsedTime).toString());
        }
    }

    /**
     * Appends the root and its normalised prefix, e.g. " com.foo. " becomes "com.foo". Then, when
     * the name cache is on and rootCount is below MAX_ROOTS, it indexes the root's direct children
     * in rootNameTables[rootCount].
     */
    private void addRootEntry(VirtualFileHandle rootEntry)
    {
// Warning!!!! should be processed immediately after currentRoot and currentPackage initialized!
// remove trailing '.' of currentPackage
        rootFiles.addElement(rootEntry); // add Virtual File
        currentPackage = currentPackage.trim(); //delete redundant symbols
        if (currentPackage.endsWith("."))
            currentPackage =
            currentPackage.substring(0, currentPackage.length() - 1);
        rootPackages.addElement(currentPackage); //add Package
        if (!useSourceNameCache) return;
        if (rootCount >= MAX_ROOTS) return;
        rootNameTables[rootCount] = new Hashtable();
        // Only direct children are read; deeper files are reached later through getChild in
        // analyseClass.
        entryEnumeration = rootEntry.getChildren();
        while (entryEnumeration.hasMoreElements()) {
            currentName = null;
            try {
                VirtualFileHandle entry = (VirtualFileHandle)entryEnumeration.nextElement();
// Check type of file.
                if (entry.isArchive() && entry.getExtension().equals("java")) {
                    rootFlags[rootCount] |= FLAG_JAR;
                } else if (entry.isArchive() && entry.getExtension().equals("class")) {
                    rootFlags[rootCount] |= FLAG_SOURCE;
                } else if (!entry.isDirectory()) {
                    continue;
                }

// Add element to cache.
                currentName = entry.getDisplayName();
            } catch (ClassCastException e) {
                reportError(
                    "com.cyrenia.together.impl.formatter.DefaultClassAnalyser: Class cast exception");
                // currentName is still null here, so skipping the entry keeps it away from the
                // indexOf below.
                continue;
            }
// Remove extension.
            int dotPosition = currentName.indexOf(dot);

            // Cut at the first dot, and only if the dot is past position 0: "Foo.jar" gives "FOO",
            // while ".hidden" keeps its dot and becomes ".HIDDEN".
            if (dotPosition > 0)
                currentName = currentName.substring(0, dotPosition);
// Names are stored upper-cased, each only once.
            currentName = currentName.toUpperCase();
            // Empty names and repeats are dropped, so a directory "com" and an archive "COM.jar"
            // collapse into one key.
            if (currentName.length() > 0 && !rootNameTables[rootCount].containsKey(currentName)) {
                rootNameTables[rootCount].put(currentName, currentName);
                if (traceAnalyser)
                    trace(ANALYSER_TRACE_KEY,
                          new StringBuffer(" >>>   >>entry #:").append(currentName).toString());
            }
        }
    }

    //return 1 if the class was found as source or compiled class in a root, else 0
    public int analyseClass(String qualifiedName)
    {
        // startTime is set again on the direct path below, so this reading only times cache hits.
        if (traceTime) startTime = System.currentTimeMillis();
        // A cache hit returns 0 at once because only misses are stored; names that were found, or
        // that matched a package, are searched again on every call.
        if (useResponseCache && responseCache.containsKey(qualifiedName)) {
            if (traceTime) {
                hashHitCount++;
                hashTime += System.currentTimeMillis() - startTime;
                // Integer division makes this true only on multiples of 100, e.g. 250/100*100 is
                // 200, so counters are traced on every hundredth hit.
                if (hashHitCount / 100 * 100 == hashHitCount)
                    trace(ANALYSER_TIME_TRACE_KEY,
                          new StringBuffer("Counters: hash-").append(hashTime).append("/").append(
                          hashHitCount).append(" direct-").append(directTime).append(
                          "/").append(directCount).toString());
            }
            return 0;
        }
        if (traceTime) {
            directCount++;
            if (directCount / 100 * 100 == directCount)
                trace(ANALYSER_TIME_TRACE_KEY,
                      new StringBuffer("Counters: hash-").append(hashTime).append("/").append(
                      hashHitCount).append(" direct-").append(
                      directTime).append("/").append(directCount).toString());
            startTime = System.currentTimeMillis();
        }
        currentName = null;
        if (useSourceNameCache) {
            // The filter key is the first segment, upper-cased to match addRootEntry:
            // "com.foo.Bar" gives "COM", and "Bar" gives "BAR".
            int dotPosition = qualifiedName.indexOf(dot);

            if (dotPosition > 0)
                currentName = qualifiedName.substring(0, dotPosition);
            else
                currentName = qualifiedName;
            currentName = currentName.toUpperCase();
            if (traceFull)
                trace(ANALYSER_FULL_TRACE_KEY,
                      new StringBuffer(" >>>   >>qualifiedName:").append(qualifiedName).append(
                      " >>>strToResponse:").append(currentName).toString());
        }
        // Both candidate paths use '/' on every platform: "com.foo.Bar" gives "com/foo/Bar.java"
        // and "com/foo/Bar.class".
        String nameContent = qualifiedName.replace(dot, slash); //convert to path
        String sourceName = new StringBuffer(nameContent).append(javaExtension).toString();
        String classFile = new StringBuffer(nameContent).append(classExtension).toString();

        if (traceMore)
            trace(ANALYSER_MORE_TRACE_KEY,
                  new StringBuffer("     Search(").append(hashHitCount).append("/").append(
                  directCount).append(") for ").append(sourceName).append(" or ").append(
                  classFile).toString());

        VirtualFileHandle tmpRoot;
        int classAttached = 0;


        int i = -1; //incremented at the start of each loop
        //check java and class files for each root
        int sLen = qualifiedName.length();

        while (true) //roots cycling
        {
            i++;
            if (i >= rootCount) //next roots existence checking
            {
                break; //no roots remains
            }

            currentRoot = (VirtualFileHandle)rootFiles.elementAt(i);
            if (currentRoot == null) continue; //check Null root
// check for deciding about class existance
            currentPackage = (String)rootPackages.elementAt(i);
            int pLen = currentPackage.length();

            // Copies are taken because a prefixed root shortens these paths for that root only.
            String sourceForCheck = sourceName;
            String classForCheck = classFile;


            if (pLen > 0) //root has package specified
            {
                // The name counts as a package when it equals the root prefix or is a leading part
                // of it. With prefix "com.foo.bar" and name "com.foo", charAt(7) is '.' and the
                // method returns 0 without caching. charAt(sLen) is reached only when pLen > sLen,
                // since startsWith already needs pLen >= sLen.
                if (currentPackage.startsWith(qualifiedName) &&
                    (pLen == sLen || currentPackage.charAt(sLen) == dot)) //full match of package -- package was found
                {
                    if (traceAnalyser)
                        trace(ANALYSER_TRACE_KEY,
                              new StringBuffer(">>>Package was found in source ").append(
                              currentRoot.getKey()).toString());
                    if (traceTime) directTime += System.currentTimeMillis() - startTime;
                    return 0;
                } else if (qualifiedName.startsWith(currentPackage) &&
                           qualifiedName.charAt(pLen) == dot) //specified file can be in this root
                {
                    // For prefix "com.foo" and name "com.foo.Bar", pLen is 7 and both paths lose
                    // their first 7 characters, giving "/Bar.java" and "/Bar.class" to look up
                    // under this root.
                    sourceForCheck = sourceForCheck.substring(pLen);
                    classForCheck = classForCheck.substring(pLen);
                } else //specified file is outside of this root's package
                    continue;
            } else {
                // Unprefixed roots are skipped when their name table lacks the first segment;
                // roots at MAX_ROOTS or above have no table and always go on to the lookups.
                if (useSourceNameCache && i < MAX_ROOTS &&
                    !rootNameTables[i].containsKey(currentName)) {
                    if (traceFull)
                        trace(ANALYSER_FULL_TRACE_KEY, new StringBuffer(
                        " >>>   >>>>  not responced in srcVf ").append(i).toString());
                    continue;
                }
            }
            // The .java child is tried first, and for every root past MAX_ROOTS; a source that is
            // found returns 1 before any .class lookup.
            if (i >= MAX_ROOTS || (rootFlags[i] & FLAG_JAR) != 0) {
                if (classAttached == 0) //class isn't attached yet! Trying get child
                {
                    tmpRoot = currentRoot.getChild(sourceForCheck);
                    classAttached = (tmpRoot != null && tmpRoot.isAttached()) ? 1 : 0;
                    if (classAttached == 1) {
                        if (traceAnalyser)
                            trace(ANALYSER_TRACE_KEY, new StringBuffer(">>>Class ").append(
                                  sourceName).append(" was found in source ").append(
                                  currentRoot.getKey()).toString());
                        if (traceTime) directTime += System.currentTimeMillis() - startTime;
                        return 1;
                    } else if (traceFull)
                        trace(ANALYSER_FULL_TRACE_KEY,
                              new StringBuffer("   Class ").append(sourceName).append(
                              " was not found in source ").append(
                              currentRoot.getKey()).toString());
                }
            }
            if (i < MAX_ROOTS) { //roots beyond MAX_ROOTS have no flags and are always checked
                if ((rootFlags[i] & FLAG_SOURCE) == 0) //source flag is not set
                    continue; //next root is loking
            }
            if (classAttached == 0) //class isn't attached yet! Trying get child
            {
                // Runs for roots with FLAG_SOURCE and for every root past MAX_ROOTS.
                tmpRoot = currentRoot.getChild(classForCheck);
                classAttached = (tmpRoot != null && tmpRoot.isAttached()) ? 1 : 0;
                if (classAttached == 1) {
                    if (traceAnalyser)
                        trace(ANALYSER_TRACE_KEY, new StringBuffer(">>>Class ").append(
                              classFile).append(" was found in compiled classes ").append(
                              currentRoot.getKey()).toString());
                    if (traceTime) directTime += System.currentTimeMillis() - startTime;
                    return 1;
                } else if (traceFull)
                    trace(ANALYSER_FULL_TRACE_KEY,
                          new StringBuffer("   Class ").append(classFile).append(
                          " was not found in compiled classes ").append(
                          currentRoot.getKey()).toString());
            }
        }

        if (traceTime) {
            elapsedTime = System.currentTimeMillis();
            directTime += elapsedTime - startTime;
        }

// set response to cache
        if (useResponseCache) {
            // Reached only when no root matched, so the cache records misses only.
            responseCache.put(qualifiedName, qualifiedName);
            if (traceTime) hashTime += System.currentTimeMillis() - elapsedTime;
        }
        return 0;
    }

    private void reportError(String message)
    {
// Errors are not reported.
    }

    private void trace(String key, String message)
    {
        Diagnostic.trace(key, message);
    }

    /**
     * Refreshes the trace flags and drops the cached misses, so names that now exist are searched
     * again; the roots and flags from the constructor, and the two static cache switches, are
     * kept.
     */
    public void resetSettings(FormatSettings formatSettings)
    {
        traceAnalyser = Diagnostic.isTraceEnabled(ANALYSER_TRACE_KEY);
        traceMore = Diagnostic.isTraceEnabled(ANALYSER_MORE_TRACE_KEY);
        traceFull = Diagnostic.isTraceEnabled(ANALYSER_FULL_TRACE_KEY);
        traceTime = Diagnostic.isTraceEnabled(ANALYSER_TIME_TRACE_KEY);
        responseCache.clear();
    }
}
