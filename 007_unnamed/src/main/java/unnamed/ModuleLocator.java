package unnamed;

import com.cyrenia.openapi.util.file.FileName;
import com.cyrenia.util.io.FileEx;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Finds .class files and other resources below the directory entries of the
 * class path. The class path is read once, so changes on disk are not tracked.
 *
 * Consider all results of files to potentially be outdated.
 *
 */
public class ModuleLocator {
    /**
     * Keys are canonical class path directories without a trailing separator. Hashtable
     * enumeration order is not class path order, so "first match" below means first in enumeration
     * order.
     */
    public static Hashtable directories = new Hashtable();
    public static Hashtable jarFiles    = new Hashtable();
    public static ModuleLocator instance = null;

  static {

      // The class path is split once, here. Later changes to java.class.path or to the disk are
      // not seen.
      String classpath = System.getProperty("java.class.path");

      StringTokenizer st = new StringTokenizer(classpath, File.pathSeparator);
      while(st.hasMoreTokens()) {
          String pathItem = st.nextToken();
          try {
              // Resolving to the canonical path lets the prefix checks below compare against
              // resolved paths. Entries that cannot be resolved are skipped.
              pathItem = new File(pathItem).getCanonicalPath();
          }catch (IOException ex) {
              continue;
          }
          pathItem = FileName.fromSystemNeutral(pathItem);
          // Dropping a trailing separator keeps dirname + File.separator + resource to a single
          // separator.
          if (pathItem.endsWith(File.separator)) {
              pathItem = pathItem.substring(0, pathItem.length() -1);
          }
          File file = new File(pathItem);
          // Anything that is not an existing directory, including a missing path, is recorded as a
          // jar.
          if (file.isDirectory()) {
                directories.put(pathItem, file);
          }else {
              jarFiles.put(pathItem, file);
          }
      }
  }

  /**
   * @param   className   The name of the class in the classpath. Each
   *                   section of the name is separated by '.'
   * @return    A file representing the class in the classpath, postfixed by
   *            ".class". This typically corresponds to an actual file on disk,
   *            though it might not. The caller needs to perform this check
   *            manually.
   */
  public FileEx findClassFile(String className) {
      // An existing file wins. Otherwise this returns the candidate under the last directory
      // tried, or null when there are no directories.
      FileEx fakeFile = null;
      Enumeration e = directories.keys();
      while(e.hasMoreElements()) {
          String dirname = (String) e.nextElement();
          try {
              // Example: dir "/a/classes" and className "p.Q" give "/a/classes/p/Q.class".
              // Exceptions for one directory are ignored.
              String filename = dirname + File.separator +
                      className.replace( '.', File.separatorChar ) + ".class";
              FileEx file  = new FileEx( filename );
              if (file.exists()) return file;
          	  else fakeFile = file;
          }catch (Exception ex) {
          }
      }
      return fakeFile;
  }

  /**
   * @param   className   The path of a file, typically a .class file, below a
   *                   classpath directory.
   * @param   ext   The desired extension of the result
   * @return    A file corresponding to the given path with the supplied
   *           extension. The result represents an actual file on disk. null if
   *           not found.
   */
  public FileEx findFileWithExtension( String className, String ext ) {
    FileEx result = null;
    FileEx classFile = toRelativeFile( className );
    if ( classFile != null ) {
      classFile.replaceExtension( ext );
      result = findInClassPath( classFile.getPath() );
    }
    return result;
  }

  /**
   * @param baseDir    The path of a .class file below a classpath directory.
   * @return           An Enumeration of String containing the class names. null
   *                   if not a .class path or not below a classpath directory.
   */
  public Enumeration listClassNames(String baseDir) {
      Enumeration result = null;
      Vector list = new Vector();

      // The check is case-insensitive. Each matching directory adds one name, so nested class path
      // directories yield several names. The last 6 characters (".class") are cut off, e.g.
      // "p/Q.class" becomes "p.Q".
      if (baseDir.endsWith(".class")) {
          try {
              Enumeration e = directories.keys();
              String lowerBaseDir = baseDir.toLowerCase();
              while (e.hasMoreElements()) {
                  String dirname = (String) e.nextElement();
                  if (lowerBaseDir.startsWith(dirname.toLowerCase() + File.separator)) {
                     String filename = (new FileEx(baseDir)).toRelative(dirname).getPath();
                     list.addElement(filename.replace(File.separatorChar, '.').
                            substring(0, filename.length()-6));
                 }
              }
          } catch (Exception ex) { }
      }
      // An empty list gives null, not an empty Enumeration.
      if (list.size() != 0) {
          result = list.elements( );
      }
      return result;
  }

  /**
   * Lazy and unsynchronized, so concurrent first calls may create more than one instance.
   */
  public static ModuleLocator getInstance() {
    if (instance == null) {
        instance = new ModuleLocator();
    }
    return instance;
  }

  /**
   * @param   resource   Path relative to a classpath directory; may be a .class
   *                   or another kind of file.
   * @return    The existing file below the first matching classpath directory,
   *           null if not found.
   */
  public FileEx findInClassPath(String resource) {
      FileEx result = null;
      Enumeration e = directories.keys();
      while(e.hasMoreElements()) {
          String dirname = (String) e.nextElement();
          FileEx file = new FileEx(dirname + File.separator + resource);
          if (file.exists()) {
              result = file;
              break;
          }
      }
      return result;
  }

  /**
   * @param   origPath    Typically corresponds to a .class file, but could correspond to any file
   *                   below a classpath directory.
   * @return    File representing origPath but relative to a classpath entry.
   *           null if not able to relativize the path
   */
  public FileEx toRelativeFile(String origPath) {
      FileEx file = null;
      Enumeration e = directories.keys();
      String baseDir = null;
      // Matching ignores case and treats '/' as the separator. The first directory found in
      // enumeration order wins. Relativizing uses origPath with its case unchanged.
      String origPathl = origPath.toLowerCase().replace('/',File.separatorChar);
      while(e.hasMoreElements()) {
          String dirname = (String) e.nextElement();
          if (origPathl.startsWith(
             dirname.toLowerCase().replace('/',File.separatorChar) + File.separator)) {
              baseDir = dirname;
              break;
          }
      }
      if (baseDir != null) {
          try {
              file = new FileEx(origPath).toRelative(baseDir);
          } catch (Exception ex) {
          }
      }
      return file;
  }
}
