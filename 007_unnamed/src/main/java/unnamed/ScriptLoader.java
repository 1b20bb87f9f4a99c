/*
 * Locates, compiles and loads the classes and settings of script modules, reading the module's
 * result properties such as Source, MainClassName, ClassPath, Stored and File. Class-path entries
 * are read from java.class.path once and cached in classPathEntries; classPathFiles narrows them
 * to directories for findRootFor, findClassFile and classNameOf. compileSource saves the editor
 * copy, locates or derives the .class file, skips compiling when timestamps match, then compiles
 * through the shared make service into the class-path root that holds the target. Several static
 * caches are filled lazily and nothing in this class clears them, so later changes on disk or in
 * config go unseen.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeLocalDiagnostic;
import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;
import com.cyrenia.openapi.util.enum_.FilterEnumeration;
import com.cyrenia.openapi.util.function.UnaryOperation;
import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.together.component.ide.license.IdeLicenseAccess;
import com.cyrenia.together.service.config.ConfigAccess;
import com.cyrenia.together.service.config.util.PropertyUtil;
import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.io.VirtualFileAccess;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Abstract and holding only static members, so it acts as a namespace and cannot be instantiated
 * itself.
 */
public abstract class ScriptLoader extends Object {
   /**
    * Keyed by the ScriptModule instance; only found files are stored, so a missing source is
    * searched for again on each call.
    */
   public static Hashtable sourceFileCache = new Hashtable();

   /**
    * Null until getClassPathEntries first runs; after that it holds the canonical files that
    * existed at that moment, in class-path order, for the life of the process.
    */
   public static Vector classPathEntries;
   public static String edition;
   /**
    * Lowercased workspace name; it stays null when none is configured, so the config is read again
    * on each isEnabledInWorkspace call.
    */
   public static String workspace;
   /**
    * Maps a dotted class name to its .class file; only hits are cached.
    */
   public static Hashtable classFileCache = new Hashtable();
   /**
    * Keyed by File; the same Properties object is handed to every caller, so a change one caller
    * makes is seen by the next.
    */
   public static Hashtable propertiesCache = new Hashtable();
   public static URL[] noUrls = new URL[0];

   /**
    * Holds true until isManifestOverridesEnabled first reads the config, which then decides it.
    */
   public static boolean manifestOverrides = true;
   public static String manifestOverridesDef = null;

   public static final String PATH_SEPARATOR = System.getProperty("path.separator");
   public static final String CLASS_PATH_PROPERTY = "java.class.path";
   public static final String FILE_SEPARATOR = System.getProperty(PATH_SEPARATOR);
   public static final String CLASS_SUFFIX = ".class";
   public static final String JAVA_SUFFIX = ".java";

   /**
    * Example: java.class.path "lib/a.jar:classes" with working directory /w yields /w/lib/a.jar
    * and /w/classes, each kept only if it exists. Each call returns a new Enumeration over the
    * same shared Vector.
    */
   public static Enumeration getClassPathEntries() {
      if (classPathEntries == null) {
         classPathEntries = new Vector();
         
         String classPath = System.getProperty(CLASS_PATH_PROPERTY);
         
         // The empty Vector stays cached, so the class path is not read again later.
         if (classPath == null) {
            IdeLocalDiagnostic.trace("class path not found !");
            return classPathEntries.elements();
         }

         StringTokenizer tokenizer = new StringTokenizer(classPath,
               java.io.File.pathSeparator);

         while (tokenizer.hasMoreTokens()) {
            String token = tokenizer.nextToken();

            File file = new File(token);

            if (!file.isAbsolute()) {
               file = file.getAbsoluteFile();
            }

            // On failure the absolute but non-canonical file is kept.
            try {
               file = file.getCanonicalFile();
            } catch (IOException ioe) {
            }

            if (file.exists()) {
               classPathEntries.addElement(file);
            }
         }
      }

      return classPathEntries.elements();
   }

	/**
	*@param context instnace representing current script
	*/
   public static boolean compileSource(ScriptModule context) {
      String sourcePath = context.getResult().propertyValue("Source");

      // Without a Source property there is nothing to compile, and false is returned.
      if (sourcePath == null) {
         return false;
      }

      VirtualFile vfile = VirtualFileAccess.getVirtualFile(sourcePath);

      // Writes the in-memory text to disk first, so the compiler and the timestamp check below see
      // the current content; a failed save ends with false.
      if (vfile != null) {
         try {
            vfile.saveCache(context);
         } catch (IOException ioe) {
            IdeLocalDiagnostic.trace("can't save source : " + ioe);

            return false;
         }
      }

      File sourceFile = new File(sourcePath);
      File compiledFile = findCompiledFile(context);

      // When MainClassName finds nothing on the class path, the class file is assumed to sit
      // beside the project file with the source's base name: Source /p/Foo.java and project file
      // /q/module give /q/Foo.class.
      if (compiledFile == null || !compiledFile.exists() ||
            !compiledFile.isFile()) {
         File projectFile = new File(context.getResult().getPath());
         File projectFolder = projectFile.getParentFile();

         compiledFile = new File(projectFolder,
               (sourceFile.getName().substring(0,
                     sourceFile.getName().lastIndexOf('.'))) +
               CLASS_SUFFIX);
      }

      IdeLocalDiagnostic.trace("compiled file : " + compiledFile);
      IdeLocalDiagnostic.trace("source file   : " + sourceFile);

      // Equal times count as up to date because each successful compile copies the source's time
      // onto the class file; any other time, older or newer, leads to recompiling.
      if (compiledFile.exists() &&
            (compiledFile.lastModified() == sourceFile.lastModified()) &&
            (!compiledFile.isDirectory())) {
         IdeLocalDiagnostic.trace("time stamps equals, returning");

         return true;
      }

      // Stays -1 when no class file existed yet, so any file the compile produces differs from it.
      long lastStamp = -1;

      if (compiledFile.exists()) {
         lastStamp = compiledFile.lastModified();
      }

      // The class-path directory that contains the target, else the first directory entry.
      File rootDir = findRootFor(compiledFile);

      if (!rootDir.exists()) {
         rootDir.mkdirs();
      }

      IdeLocalDiagnostic.trace("destination folder : " + rootDir);

      MakeService mkService = MakeServiceHolder.getMakeService();

      mkService.reset();

      // Compiler class path: the JVM class path, then the macro-expanded ClassPath property, then
      // the File archive when Stored is set.
      String classPath = System.getProperties().getProperty("java.class.path");

      if (context.getResult().hasProperty("ClassPath")) {
         classPath += File.pathSeparator +
         IdeAccess.getIdeManager().expandMacros(null, context.getResult().propertyValue("ClassPath"));
      }

      if (context.getResult().hasProperty("Stored")) {
         classPath += File.pathSeparator + context.getResult().propertyValue("File");
      }

      IdeLocalDiagnostic.trace("classes dir = " + classPath);

      mkService.setClassPath(classPath);

      try {
         mkService.setOutputDirectory(rootDir.getCanonicalPath());
         IdeLocalDiagnostic.trace("compiling ... ");
         // A failed compile returns false before any timestamp is touched.
         if (!mkService.compile(new String[]{sourceFile.getCanonicalPath()})) return false;
         IdeLocalDiagnostic.trace("done ... ");
      } catch (java.io.IOException ioe) {
         IdeLocalDiagnostic.trace("exception while compiling : " + ioe);

         return false;
      }

      // adjust compiled file time stamp
      if (compiledFile.exists()) {
         // Copying the source's time is what lets the equality check above skip the next compile.
         compiledFile.setLastModified(sourceFile.lastModified());
      }
      // True only when a class file now exists with a time other than lastStamp; e.g. lastStamp -1
      // and a newly written file give true, and no class file afterwards gives false.
      return compiledFile.exists() && (compiledFile.lastModified() != lastStamp);
   }

   public static void printMessage(String aMessage) {
      IdeMessageManagerAccess.printMessage(3, aMessage);
   }

   /**
    * Returns the first class-path directory that is the target or one of its ancestors, so output
    * lands in the root already holding the class.
    */
   private static File findRootFor(File target) {
      Enumeration enumeration = classPathFiles();

      while (enumeration.hasMoreElements()) {
         File candidate = (File) enumeration.nextElement();

         if (isAncestor(candidate, target)) {
            return candidate;
         }
      }

      return (File) classPathFiles().nextElement();
   }

   public static File findCompiledFile(ScriptModule context) {
      String className = context.getResult().propertyValue("MainClassName");

      return findClassFile(className);
   }

   /**
    * Maps a.b.C to a/b/C.class and tries it under each class-path directory in order; the first
    * existing file is cached. An IOException from a directory's canonical path ends the search
    * with null instead of trying the rest.
    */
   public static File findClassFile(String mainClassName) {
      if (mainClassName == null) {
         return null;
      }

      if (classFileCache.containsKey(mainClassName)) {
         return (File) classFileCache.get(mainClassName);
      }

      String mainClassPath = mainClassName.replace('.', File.separatorChar);
      String filePath = mainClassPath + CLASS_SUFFIX;

      Enumeration enumeration = classPathFiles();

      while (enumeration.hasMoreElements()) {
         File candidate = (File) enumeration.nextElement();

         try {
	    // ensure a trailing separator before appending the class file path
	    String path = candidate.getCanonicalPath();
	    // Canonical paths such as a filesystem root can already end with the separator, so it is
	    // added only when missing.
	    if (!path.endsWith(File.separator))
		    path += File.separator;

            File file = new File(path + filePath);

            if (file.exists()) {
               classFileCache.put(mainClassName, file);

               return file;
            }
         } catch (IOException ioe) {
            return null;
         }
      }

      return null;
   }

   /**
    * Inverse of findClassFile: with root /w/classes, the path /w/classes/a/b/C.class becomes
    * /a/b/C, then a.b.C once the leading dot is removed. Returns null when no class-path directory
    * contains the path.
    */
   public static String classNameOf(String path) {
      File classFile = new File(path);

      Enumeration enumeration = classPathFiles();

      while (enumeration.hasMoreElements()) {
         File candidate = (File) enumeration.nextElement();

         try {
            String candidatePath = candidate.getCanonicalPath();
            String filePath = classFile.getCanonicalPath();

            // parse filePath in container path
            String prefix = candidatePath.endsWith(File.separator) ? candidatePath : candidatePath + File.separator;
            // Compared lowercased, so paths differing only in letter case still match; the
            // remainder is cut from the original-case path.
            if (filePath.toLowerCase().startsWith(prefix.toLowerCase())) {
               String logicalPath = filePath.substring(candidatePath.length());

               if (logicalPath.lastIndexOf('.') >= 0) {
                  logicalPath = logicalPath.substring(0,
                        logicalPath.lastIndexOf('.'));
               }

               String className = logicalPath.replace(File.separatorChar, '.');

               //  remove first .
               if (className.startsWith(".")) {
                  className = className.substring(1);
               }

               return className;
            }
         } catch (IOException ioe) {
         }
      }

      return null;
   }

   /**
    * Takes the simple name of MainClassName, so a.b.Main gives Main.java in the project file's
    * folder; only a found file is cached per module.
    */
   public static File findSourceFile(ScriptModule context) {
      if (sourceFileCache.containsKey(context)) {
         return (File) sourceFileCache.get(context);
      }

      String mainClassName = context.getResult().propertyValue("MainClassName");
      if (mainClassName == null) {
         return null;
      }

      int index = mainClassName.lastIndexOf('.');

      if (index > -1) {
         mainClassName = mainClassName.substring(index + 1);
      }

      String projectPath = context.getResult().getPath();

      File projectFolder = new File(projectPath).getParentFile();

      File javaFile = new File(projectFolder,
            mainClassName + JAVA_SUFFIX);

      if (javaFile.exists()) {
         sourceFileCache.put(context, javaFile);

         return javaFile;
      }

      return null;
   }

   /**
    * Wraps the entries with an operation that passes directories through and yields null for
    * archives and other files.
    */
   private static Enumeration classPathFiles() {
      return new FilterEnumeration(getClassPathEntries(),
            new UnaryOperation() {
         public Object execute(Object object) {
            if (((File) object).isDirectory()) {
               return object;
            }

            return null;
         }
      });
   }

   /**
    * With Stored set, the File archive's URL goes first, ahead of the ClassPath URLs, so it is
    * searched before them; a malformed archive URL is skipped.
    */
   public static URL[] getClassUrls(ScriptModule context) {
      if (!context.getResult().hasProperty("Stored")) {
         return getClassPathUrls(context);
      }

      URL[] classUrls = getClassPathUrls(context);
      Vector vec = new Vector();

      if (context.getResult().hasProperty("Stored") &&
            context.getResult().hasProperty("File")) {
         File zf = new File(context.getResult().propertyValue("File"));

         try {
            vec.addElement(zf.toURL());
         } catch (MalformedURLException mue) {
         }
      }

      for (int i = 0; i < classUrls.length; i++) {
         vec.addElement(classUrls[i]);
      }

      return (URL[]) vec.toArray(new URL[vec.size()]);
   }

   /**
    * The whole value goes through PropertyUtil.getString and is split on the path separator; each
    * token then goes through getString and IDE macro expansion. Relative tokens resolve against
    * the project file's folder, and tokens that fail to convert are dropped.
    */
   public static URL[] getClassPathUrls(ScriptModule context) {
      if (!context.getResult().hasProperty("ClassPath")) {
         return noUrls;
      }

      Vector vec = new Vector();
      String path = context.getResult().propertyValue("ClassPath");

      // A present but null value yields a new empty array rather than the shared noUrls.
      if (path == null) {
         return (URL[]) vec.toArray(new URL[vec.size()]);
      }

      path = PropertyUtil.getString(path, path);

      File zf = new File(context.getResult().getPath()).getParentFile();
      StringTokenizer st = new StringTokenizer(path, File.pathSeparator);

      while (st.hasMoreTokens()) {
         String token = st.nextToken();
         String macros = PropertyUtil.getString(token, token);
         token = IdeAccess.getIdeManager().expandMacros(null, macros);

         // Tokens for which macro expansion returns null are skipped.
         if (token != null) {
            File file = new File(token);

            if (!file.isAbsolute()) {
               file = new File(zf, token);
            }

            try {
               vec.addElement(file.getCanonicalFile().toURL());
            } catch (MalformedURLException mue) {
            } catch (IOException ioe) {
            }
         }
      }

      return (URL[]) vec.toArray(new URL[vec.size()]);
   }

   /**
    * AvailableIn wins over NotAvailableIn, and each is matched by substring: AvailableIn
    * "Enterprise,Architect" with edition "Architect" gives true. With neither set, the module is
    * available.
    */
   public static boolean isAvailableInEdition(ScriptProperties descriptor) {
      if (edition == null) {
         edition = IdeLicenseAccess.getStringFeature("license.edition");
      }

      String available = descriptor.propertyValue("AvailableIn");
      String nonAvailable = descriptor.propertyValue("NotAvailableIn");

      if (available == null && nonAvailable == null) {
         return true;
      }

      if (available != null) {
         return available.indexOf(edition) >= 0;
      } else if (nonAvailable != null) {
         return nonAvailable.indexOf(edition) < 0;
      } else {
         return true;
      }
   }

   /**
    * Workspaces, when non-blank, decides alone; otherwise a listing in DisabledInWorkspaces gives
    * false, and anything else gives true. With no workspace configured the result is always true.
    */
   public static boolean isEnabledInWorkspace(ScriptProperties descriptor) {
      if (workspace == null) {
         workspace = ((IPropertiesRO)ConfigAccess.getConfig()).
               getProperty("application.workspace", null);

         if (workspace == null || workspace.trim().length() == 0) {
            workspace = null;
            return true;
         } else {
            workspace = workspace.toLowerCase();
         }
      }

      String available = descriptor.propertyValue("Workspaces");
      String disabled = descriptor.propertyValue("DisabledInWorkspaces");

      if (available != null) {
         available = available.toLowerCase();
      }

      if (disabled != null) {
         disabled = disabled.toLowerCase();
      }

      // if both set 'Enabled' has higher priority
      if (available != null && available.trim().length() != 0) {
         return isWorkspaceListed(available, workspace);
      } else if (disabled != null && isWorkspaceListed(disabled, workspace)) {
         return false;
      } else {
         return true;
      }
   }

   /**
    * Matches each comma-separated token exactly, without trimming, so "a, b" does not list "b"
    * because its token is " b".
    */
   private static boolean isWorkspaceListed(String list, String workspace) {
      if (list == null || workspace == null) {
         return false;
      }

      StringTokenizer st = new StringTokenizer(list, ",");

      while (st.hasMoreTokens()) {
         if (st.nextToken().equals(workspace)) {
            return true;
         }
      }

      return false;
   }

   public static boolean isManifestOverridesEnabled() {
      // Parsed once; a missing key reads as "false".
      if (manifestOverridesDef == null) {
         manifestOverridesDef = ((IPropertiesRO)ConfigAccess.getConfig()).
               getProperty("scriptloader.manifestOverridesDef", "false");

         manifestOverrides = com.cyrenia.openapi.util.properties.PropertyUtil.getBoolean(manifestOverridesDef, false);
      }

      return manifestOverrides;
   }

   /**
    * Walks up the target's parents and is true when the target itself or any ancestor equals the
    * candidate, compared with File.equals on the paths as given.
    */
   private static boolean isAncestor(File candidate, File target) {
      while (target != null) {
         if (target.equals(candidate)) {
            return true;
         }

         target = target.getParentFile();
      }

      return false;
   }

   /**
    * Read from config on every call, unlike the manifest flag; the default is true.
    */
   public static boolean showActivatableModulesInMenu() {
      return com.cyrenia.openapi.util.properties.PropertyUtil.getBoolean(((IPropertiesRO)ConfigAccess.getConfig()).
            getProperty("scriptloader.showActivatableModulesInMenu", "true"), true);
   }

   /**
    * Read from config on every call; the default is false.
    */
   public static boolean useServicesOnly() {
      return com.cyrenia.openapi.util.properties.PropertyUtil.getBoolean(((IPropertiesRO)ConfigAccess.getConfig()).
            getProperty("scriptloader.useServicesAsAdditionalClassPathOnly", "false"), false);
   }

   /**
    * Only successfully loaded files are cached; a missing or unreadable file returns null and is
    * tried again on the next call.
    */
   public static Properties loadProperties(File propertiesFile) {
      if (propertiesCache.containsKey(propertiesFile)) {
         return (Properties) propertiesCache.get(propertiesFile);
      }

      FileInputStream fis = null;

      try {
         // The stream is closed once loading ends.
         fis = new FileInputStream(propertiesFile);
      } catch (FileNotFoundException fnfe) {
         IdeLocalDiagnostic.trace("file not found : " + propertiesFile.getName());

         return null;
      }

      Properties properties = new Properties();

      try {
         properties.load(fis);
      } catch (IOException ioe) {
         IdeLocalDiagnostic.trace("can't load properties from : " +
               propertiesFile.getName());

         return null;
      } finally {
         try {
            fis.close();
         } catch (IOException ioe) {
         }
      }

      propertiesCache.put(propertiesFile, properties);

      return properties;
   }
}
