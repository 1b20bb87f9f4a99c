/*
 * Extends java.io.File with a base name and extension split from the last path component when each
 * instance is built, and builds changed paths by string concatenation into new FileEx objects.
 * Paths are compared in a comparison form where the platform separator becomes '/' and letters are
 * lowercased when isOSCaseSensitive() is true; equals, isAncestor, isDescendent and toRelative all
 * use it. The static OS flags are read once from os.name at class load.
 */
package beltador.util.io;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;

/**
 * FileEx is a class for handling files, which extends
 * the java.io.File class and provides additional functionality.
 */
public class FileEx extends File
{
  /* Constructors */
  public FileEx(File dir, String name)
  {
    super(dir, name);
    // init() reads getPath(), so it has to follow super(...) in every constructor.
    init();
  }

  public FileEx(String path)
  {
    super(path);
    init();
  }

  public FileEx(String path, String name)
  {
    super(path, name);
    init();
  }
  /* Data operations */
  public String getShortName()
  {
    return name;
  }

  public String getExtension()
  {
    return extension;
  }

  public String getComparisonPath()
  {
    return getComparisonPath(this);
  }

  public String getComparisonAbsolutePath()
  {
    return getComparisonAbsolutePath(this);
  }

  /**
   * For "dir/a.txt" and "md" this gives "dir/a.md"; a null or empty extension gives "dir/a".
   */
  public FileEx replaceExtension(String newExtension)
  {
    String newPath = (this.getParent() == null ? "" : this.getParent() + File.separator) + this.name;
    if ((newExtension == null) || (newExtension.equals(""))) ;
    else
    {
      newPath += "." + newExtension;
    }
    return new FileEx(newPath);
  }

  /**
   * Keeps parent and extension: "dir/a.txt" with "b" becomes "dir/b.txt"; a null or empty name
   * yields just the parent path.
   */
  public FileEx replaceShortName(String newName)
  {
    FileEx file;
    String newPath = getParent();
    if ((newName == null) || (newName.equals("")))
    {
      ;
    }
    else
    {
      newPath = (newPath == null ? "" : newPath + File.separator) + newName;
      if (!(this.extension.equals("")))
      {
        newPath += "." + extension;
      }
    }
    file = new FileEx(newPath);
    return file;
  }

  /**
   * Unlike replaceShortName, the extension is dropped, so newName must include it.
   */
  public FileEx replaceName(String newName)
  {
    String newPath = getParent();
    if ((newName == null) || (newName.equals("")))
    {
      ;
    }
    else
    {
      newPath = (newPath == null ? "" : newPath + File.separator) + newName;
    }
    return new FileEx(newPath);
  }

  public FileEx replacePath(String path)
  {
    String newPath = path;
    // A separator is added only when path lacks a trailing '/' or platform separator, so "out" and
    // "out/" give the same result.
    if (!newPath.endsWith("/") && !newPath.endsWith(File.separator))
    {
      newPath += File.separator;
    }
    return new FileEx(newPath + getName());
  }

  public FileEx replacePath(File path)
  {
    return new FileEx(path, getName());
  }

  public FileEx replaceBase(File oldBase, File newBase)
  {
    return null;
  }

  public FileEx replaceBase(String oldBase, String newBase)
  {
    return null;
  }

  public FileEx replaceRelativePath(File base, File newRelativePath)
  {
    return null;
  }

  public FileEx replaceRelativePath(String base, String newRelativePath)
  {
    return null;
  }

  public FileEx toAbsolute(File base)
  {
    return null;
  }

  public FileEx toRelative(File base)
  {
    return null;
  }

  public FileEx toAbsolute(String base) throws IOException
  {
    return null;
  }

  public FileEx toRelative(String base) throws IOException
  {
    String testedPath, relativePath;
    // Relative paths come back unchanged; for absolute ones, one trailing separator is trimmed
    // from base and index marks where the relative part starts.
    if (!isAbsolute())
    {
      return this;
    }
    int index = base.length();
    if (base.endsWith(File.separator) || base.endsWith("/"))
    {
      base = base.substring(0, index - 1);
      index = base.length();
    }
    testedPath = getComparisonPath();
    base = convertToComparison(base);
    // Both sides are in comparison form. With base "/home/u/" and path "/home/u/src/A.java", index
    // is 7, the char there is '/', and the result is "src/A.java"; "/home/uX/A.java" fails the '/'
    // check and returns as its absolute path, and a path equal to base gives an empty path.
    if (!testedPath.startsWith(base) || (testedPath.length() > index && testedPath.charAt(index) != '/'))
    {
      return new FileEx(getAbsolutePath());
    }
    else
    {
      if (testedPath.length() == base.length())
      {
        relativePath = "";
      }
      else
      {
        relativePath = getAbsolutePath().substring(index + 1);
      }
    }
    return new FileEx(relativePath);
  }

  public FileEx[] fileList()
  {
    return null;
  }

  public FileEx[] fileList(FilenameFilter filter)
  {
    return null;
  }

  public FileEx[] parents()
  {
    return null;
  }

  /* Operations */
  public boolean equals(File file) throws NullPointerException
  {
    if (file == null)
    {
      throw new NullPointerException();
    }
    // Overloads Object.equals and compares paths as given, not absolute, so "a" and "./a" differ;
    // null throws.
    return getComparisonPath().equals(FileEx.getComparisonPath(file));
  }

  public boolean isAncestor(File file) throws NullPointerException
  {
    if (file == null)
    {
      throw new NullPointerException();
    }
    // A plain string-prefix test on comparison paths; isDescendent runs the same test the other
    // way round.
    return FileEx.getComparisonPath(file).startsWith(getComparisonPath());
  }

  public boolean isDescendent(File file)
  {
    if (file == null)
    {
      throw new NullPointerException();
    }
    return getComparisonPath().startsWith(FileEx.getComparisonPath(file));
  }

  public FileEx fromSystemNeutral()
  {
    return new FileEx(getPath().replace('/', File.separatorChar));

  }

  public FileEx toSystemNeutral()
  {
    return new FileEx(getPath().replace(File.separatorChar, '/'));

  }

  /* Helper methods */
  public static boolean isOSCaseSensitive()
  {
    return isWindows || isOS2;
  }

  public static String convertToComparison(String path)
  {
    String result = path.replace(File.separatorChar, '/');
    if (isOSCaseSensitive())
    {
      return result.toLowerCase();
    }
    return result;
  }

  public static String getComparisonPath(File file)
  {
    return convertToComparison(file.getPath());
  }

  public static String getComparisonAbsolutePath(File file)
  {
    return convertToComparison(file.getAbsolutePath());
  }
  /* Fields */
  public static boolean isOS2 =
    System.getProperty("os.name").toLowerCase().startsWith("os/2")
      || System.getProperty("os.name").toLowerCase().startsWith("os2");
  /**
   * isWindows is true if the os.name system property begins with "windows", ignoring case.
   */
  public static boolean isWindows =
    System.getProperty("os.name").toLowerCase().startsWith("windows");

  private void init()
  {
    // Slashes become the platform separator before getName(); isDirectory() queries the file
    // system, and a directory gets empty name and extension.
    File tmpFile = new File(getPath().replace('/', File.separatorChar));
    if (tmpFile.isDirectory())
    {
      name = "";
      extension = "";
    }
    else
    {
      int index = tmpFile.getName().lastIndexOf('.');
      // The split is at the last dot: "a.tar.gz" gives "a.tar" and "gz", ".profile" gives "" and
      // "profile", and "notes." or a dotless name stays whole with no extension.
      if ((index == -1) || (index == tmpFile.getName().length() - 1))
      {
        name = tmpFile.getName();
        extension = "";
      }
      else
      {
        String namePart = tmpFile.getName();
        name = namePart.substring(0, index);
        extension = namePart.substring(index + 1, namePart.length());
      }
    }
  }
  /* Data */
  private String name;
  private String extension;
}
