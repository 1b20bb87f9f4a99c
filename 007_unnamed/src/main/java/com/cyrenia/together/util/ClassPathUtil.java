package com.cyrenia.together.util;

import COM.objectspace.jgl.Array;

import com.cyrenia.openapi.util.enum_.FilterEnumeration;
import com.cyrenia.openapi.util.function.UnaryOperation;
import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.io.VirtualFileAccess;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.StringTokenizer;

/**
 * Some methods for processing java.class.path values. 
 */

public class ClassPathUtil {
  /**
   * Filled once from java.class.path when the class loads; entries keep their class path order, so
   * earlier entries win in findFileInPackage.
   */
  public static Array myEntries = new Array();
  
  static {
    String prop = System.getProperty("java.class.path");
    
    // An empty class path yields no tokens, and then every lookup returns null or an empty
    // enumeration.
    StringTokenizer tokenizer = new StringTokenizer(prop, File.pathSeparator);
    while(tokenizer.hasMoreTokens()) 
      myEntries.add(tokenizer.nextToken());
  }

  /**
   * Finds the VirtualFile corresponding to a file "shortFileName" from a
   * package "packageName".<p>
   * The method looks through all the entries specified in the java.class.path
   * property and tries to find a file with name "shortFileName" in package
   * "packageName".
   * @param packageName name of the package of the file that is required
   * @param shortFileName name of the file that is required; if null, the package directory is returned
   * @return VirtualFile for the found file, null if package or file has not been found.
   */
  public static VirtualFile findFileInPackage(String packageName, String shortFileName) {
    try {
      // The first entry that holds the package, and the file when one is named, wins; later
      // entries are not consulted.
      for(Enumeration entries = myEntries.elements(); entries.hasMoreElements();) {
        VirtualFile vfile = VirtualFileAccess.getVirtualFileManager().getVirtualFile((String)entries.nextElement());

        if(vfile == null || !vfile.exists())
          continue;

        // Package names split on dots, e.g. "a.b" descends into child "a" and then "b" of the
        // entry.
        StringTokenizer tokenizer = new StringTokenizer(packageName, ".");

        while(tokenizer.hasMoreTokens()) {
          vfile = vfile.getChild(tokenizer.nextToken());

          if(vfile == null || !vfile.exists())
            break;
        }
        
        // The inner break only leaves the descent loop; this check then skips to the next class
        // path entry.
        if(vfile == null || !vfile.exists())
          continue;

        // A null shortFileName asks for the package directory itself, so the file step is skipped.
        if(shortFileName == null) 
          return vfile;

        vfile = vfile.getChild(shortFileName);

        if(vfile != null && vfile.exists())
          return vfile;
      }
    }
    catch(IOException e) {
    }

    return null;
  }

  /**
   * Processes all the entries in java.class.path property and, for each entry
   * that contains the specified directory, builds the full package name of
   * that directory relative to the entry.
   * @param vFile directory to build package names for
   * @return enumeration of full package names of the directory
   */
  public static Enumeration packageNamesFromDirectory(final VirtualFile vFile) {
    // The filter turns each entry into a package name, or null when the entry does not contain
    // vFile; null results are left out of the enumeration.
    return new FilterEnumeration(myEntries.elements(), new UnaryOperation() {
      public Object execute(Object object) {
        try  {
          VirtualFile vfile = VirtualFileAccess.getVirtualFileManager().getVirtualFile((String)object);

          if(vfile == null || !vfile.exists())
            return null;

          // Entries that do not contain the directory produce no name, so only entries above vFile
          // count.
          if(!vfile.isAncestorOf(vFile))
            return null;

          StringBuffer packageFullName = new StringBuffer();
          VirtualFile current = vFile;

          // walk up from the directory to the class path entry
          while(!current.equals(vfile)) {
            String shortName = current.getShortName();

            if(packageFullName.length() > 0)
              packageFullName.insert(0, ".");

            packageFullName.insert(0, shortName);
            current = current.getParent();
          }

          return packageFullName.toString();
        } catch (Exception e) {
          return null;
        }
      }
    });
  }
}
