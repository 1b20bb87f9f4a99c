/*
 * Splits a path string into entries and looks up names and resources across them in entry order.
 * Entries ending in .jar or .zip, or containing the !/ separator, are read as archives, and all
 * others as directories. listEntries merges the listings from every entry, while findResource
 * stops at the first entry holding the resource and skips any entry that throws.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.zip.ZipFile;

// ----------------------------------------------------
public class ClassPath {

  /**
   * Splits an archive entry into the archive file before it and a directory prefix inside the
   * archive after it.
   */
  public static final String ENTRY_SEPARATOR = "!/";

  public String[] entries;
  public String path;

  // ----------------------------------------------------
  public ClassPath(String path) {

    // Separators become '/' before tokenizing, so on Unix "lib/a.jar!/classes:build" yields
    // "lib/a.jar!/classes" and "build", and empty tokens are dropped.
    this.path = path.replace(File.separatorChar, '/');
    StringTokenizer st = new StringTokenizer(this.path, File.pathSeparator);
    ArrayList pathEntries = new ArrayList();
    while (st.hasMoreTokens()) {
      pathEntries.add(st.nextToken());
    }

    this.entries =
      (String[])pathEntries.toArray(new String[pathEntries.size()]);
  }

  // ----------------------------------------------------
  public String[] getEntries() throws CloneNotSupportedException {
    return entries.clone();
  }

  // ----------------------------------------------------
  public String getPath() {
    return path;
  }

  // ----------------------------------------------------
  public boolean isEmpty() {
    return entries.length == 0;
  }

  // ----------------------------------------------------
  public String[] listEntries(String dir, FilenameFilter fnf) {

    // The TreeSet keeps the result sorted and drops names found in more than one entry.
    TreeSet set = new TreeSet();

    for (int i=0; i<entries.length; i++) {
      File f = new File(entries[i], dir);
      if (f.exists()) {
        String[] files = f.list(fnf);
        if (files != null) {
          for (int k=0; k<files.length; k++) {
            if (!set.contains(files[k])) set.add(files[k]);
          }
        }
      }
    }

    String[] sa = new String[set.size()];
    return (String[])set.toArray(sa);
  } 

  // ----------------------------------------------------
  public static String siblingPath(String owner, String res) {

    int pos = owner.lastIndexOf('.');
    // For owner "a.b.C" and res "x.txt", dir is "a.b.", giving "a/b/x.txt" with '/' as separator;
    // an owner without a dot yields res unchanged.
    String dir = pos >= 0 ? owner.substring(0, pos+1) : "";
    return dir.replace('.', File.separatorChar) + res;
  }

  // ----------------------------------------------------
  public ResourceLocation findResource(String name) {

    name = name.replace(File.separatorChar, '/');
    String path = name.replace('/', File.separatorChar);

    for (int i=0; i<entries.length; i++) {
      String entry = entries[i];

      try {

        if (entry.endsWith(".jar") || entry.endsWith(".zip") || entry.indexOf(ENTRY_SEPARATOR) != -1) {

          String entryName = name;
          // With entry "lib/a.jar!/classes" and name "x/Y.class", pref becomes "classes/",
          // entryName "classes/x/Y.class" and the archive opened is "lib/a.jar".
          int pos = entry.indexOf(ENTRY_SEPARATOR);
          if (pos != -1) {

            String pref = entry.substring(pos + ENTRY_SEPARATOR.length());
            if (pref.length() > 0 && !pref.endsWith("/")) pref += '/';

            entryName = pref + name;
            entry = entry.substring(0, pos);
          }
          String fn = entry.replace('/', File.separatorChar);

          ZipFile zf = new ZipFile(fn);

          try {
            if (zf != null && zf.getEntry(entryName) != null) {
              return new ResourceLocation("zip#"+zf.getName()+ENTRY_SEPARATOR+entryName);
            }
          }
          finally {
            zf.close();
          }
        }
        else {
          File f = new File(entry.replace('/', File.separatorChar), path);

          if (f.exists()) {
            return new ResourceLocation("file#"+f.getAbsolutePath());
          }
        }
      }
      catch (Exception e) {
      }
    }
    return null;
  }

} // ~ClassPath
