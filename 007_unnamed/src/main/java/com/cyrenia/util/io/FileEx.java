package com.cyrenia.util.io;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;

/**
 * File that is specified using internet standard notation.
 * It is file equivalent of java.net.URL.
 *
 */
@SuppressWarnings("all")
public class FileEx extends File
{
  private String name;
  private String extension;
  public static boolean isOS2;
  public static boolean isWindows;

  static
  {
    // Some runtimes report OS/2 as "OS/2" and others as "OS2", so both prefixes are tested. Both
    // flags are fixed once at class load and govern every comparison path.
    isOS2 = System.getProperty("os.name").toLowerCase().startsWith("os/2") || System.getProperty("os.name").toLowerCase().startsWith("os2");
    isWindows = System.getProperty("os.name").toLowerCase().startsWith("windows");
  }

  /**
   * Creates a new File instance by converting the given pathname to an
   * abstract pathname.  If the given string is the empty string, then
   * the result is the empty abstract pathname.
   *
   * @param   path  A pathname string
   * @throws      NullPointerException
   *          If the <code>pathname</code> argument is <code>null</code>
   */
  public FileEx(String path)
  {
    super(path);
    init();
  }

  /**
   * Creates a new File instance from a parent pathname string and a
   * child pathname string.
   *
   *
   * <p> If <code>parent</code> is <code>null</code> then the new
   * <code>File</code> instance is created as if by invoking the
   * single-argument <code>File</code> constructor on the given
   * <code>child</code> pathname string.
   *
   * <p> Otherwise the <code>parent</code> pathname string is taken to denote
   * the new <code>File</code> instance, and the <code>child</code> pathname
   * string is taken to denote the new instance's path name.
   *
   * @throws  NullPointerException
   *          If <code>child</code> is <code>null</code>
   */
  public FileEx(String parent, String child)
  {
    super(parent, child);
    init();
  }

  /**
   * Creates a new <code>File</code> instance from a parent abstract
   * pathname and a child pathname string.
   *
   *
   * <p> If <code>parent</code> is <code>null</code> then the new
   * <code>File</code> instance is created as if by invoking the
   * single-argument <code>File</code> constructor on the given
   * <code>child</code> pathname string.
   *
   * <p> Otherwise the <code>parent</code> abstract pathname is taken to
   * denote a directory, and the <code>child</code> pathname string is taken
   * to denote a file or directory within that directory, and the new
   * <code>File</code> instance is created to denote this abstract pathname.
   *
   *
   * @throws    NullPointerException
   *            If <code>child</code> is <code>null</code>
   */
  public FileEx(File dir, String name)
  {
    super(dir, name);
    init();
  }

  /** Converts path to the comparison string. Comparison string
   * is used in methods like isDescendent or isAncestor. It should be considered as internal
   * attribute of FileEx.
   *
   */
  public static String convertToComparison(String path)
  {
    // Separators become '/' first so that a native path and a system-neutral path of the same file
    // yield the same string. For example, "C:\Temp\A.txt" gives "c:/temp/a.txt" on Windows.
    String result = path.replace(File.separatorChar, '/');
    // Lower-casing happens only when isOSCaseSensitive() returns true, which it does for Windows
    // and OS/2. On other systems, case still distinguishes paths.
    if (isOSCaseSensitive()) result = result.toLowerCase();
    return result;
  }

  /** Returns true if the comparison paths of this file and the argument are equal.
   *
   * @see #getComparisonPath(File)
   */
  public boolean equals(File file) throws NullPointerException
  {
    // A null argument throws here rather than returning false, unlike Object.equals.
    if (file == null) throw new NullPointerException();
    return getComparisonPath().equals(getComparisonPath(file));
  }

  public FileEx[] fileList()
  {
    return null;
  }

  public FileEx[] fileList(FilenameFilter filter)
  {
    return null;
  }

  /** Returns system dependent representation of this file. It replaces all
   * occurances of '/' by File.separatorChar.
   */
  public FileEx fromSystemNeutral()
  {
    return new FileEx(getPath().replace('/', File.separatorChar));
  }

  /** Returns absolute path converted to a string suitable for comparisons. For windows and OS/2
   * all characters are converted to lower case and separatorChar is converted to '/'.
   *
   * @see #getComparisonAbsolutePath(File)
   */
  public String getComparisonAbsolutePath()
  {
    return getComparisonAbsolutePath(this);
  }

  /** Returns absolute path converted to a string suitable for comparisons. For windows and OS/2
   * all characters are converted to lower case and separatorChar is converted to '/'.
   * Implementation of this function is based on FileEx.convertToComparison method.
   *
   * @see #getComparisonAbsolutePath()
   * @see #convertToComparison(String)
   */
  public static String getComparisonAbsolutePath(File file)
  {
    return convertToComparison(file.getAbsolutePath());
  }


  /** Returns Path converted to a string suitable for comparisons. For windows and OS/2
   * all characters are converted to lower case and separatorChar is converted to '/'.
   *
   */
  public String getComparisonPath()
  {
    return getComparisonPath(this);
  }

  /** Returns Path converted to a string suitable for comparisons. For windows and OS/2
   * all characters are converted to lower case and separatorChar is converted to '/'.
   * Implementation of this function is based on FileEx.convertToComparison method.
   */
  public static String getComparisonPath(File file)
  {
    return convertToComparison(file.getPath());
  }

  /** Returns substring of the file's name after last period.
   *
   */
  public String getExtension()
  {
    return extension;
  }

  /** Returns file's name without extension.
   *
   */
  public String getShortName()
  {
    return name;
  }

  /** A helper method for constructors. It fills name and extension.
   *
   */
  private void init()
  {
    // The path is converted back to native separators before the file system is asked, so that a
    // '/'-style path is still recognised as a directory.
    File tmpFile = new File(this.getPath().replace('/', File.separatorChar));
    // The directory check reads the file system at construction time. An existing directory gets
    // an empty name and extension, while a missing path is split like a file name.
    if (tmpFile.isDirectory())
    {
      name = "";
      extension = "";
    }
    else
    {
      int index = tmpFile.getName().lastIndexOf('.');
      // A name with no period, or one ending in a period, keeps the whole name and gets an empty
      // extension. For example, "data." gives name "data." and extension "".
      if (index == -1 || index == tmpFile.getName().length() - 1)
      {
        name = tmpFile.getName();
        extension = "";
      }
      else
      {
        String namePart = tmpFile.getName();
        // Only the last period splits the name: "a.tar.gz" gives name "a.tar" and extension "gz".
        // A leading period, as in ".cfg", gives an empty name and extension "cfg".
        name = namePart.substring(0, index);
        extension = namePart.substring(index + 1, namePart.length());
      }
    }
  }

  /** Returns true if the argument path is under this path.
   *
   * @see #getComparisonPath(File)
   */
  public boolean isAncestor(File file) throws NullPointerException
  {
    if (file == null) throw new NullPointerException();
    // This is a plain prefix test on comparison strings, so "/usr/temp" also counts as an ancestor
    // of "/usr/temporary". Relative and absolute forms of one file do not match.
    return FileEx.getComparisonPath(file).startsWith(getComparisonPath());
  }

  /** Returns true if the argument is a ancestor to this path.
   *
   * @see #getComparisonPath(File)
   */
  public boolean isDescendent(File file)
  {
    if (file == null) throw new NullPointerException();
    // This is the same prefix test with the roles swapped. It is true when this path starts with
    // the argument's comparison path.
    return getComparisonPath().startsWith(FileEx.getComparisonPath(file));
  }

  /** Returns true for Windows and OS/2.
   *
   */
  public static boolean isOSCaseSensitive()
  {
    return isWindows || isOS2;
  }

  public FileEx[] parents()
  {
    return null;
  }

  public FileEx replaceBase(File oldBase, File newBase)
  {
    return null;
  }

  public FileEx replaceBase(String oldBase, String newBase)
  {
    return null;
  }

  /** Replace extension without changing the file's name.
   *
   */
  public FileEx replaceExtension(String newExtension)
  {
    // getParent() is null for a single-element path, so the result then is the name alone. An
    // empty or null extension leaves the name without a period.
    String newPath = (getParent() == null ? "" : getParent() + File.separator) + name;
    if (newExtension != null && !newExtension.equals("")) newPath += "." + newExtension;
    return new FileEx(newPath);
  }

  /** Replaces the last path element by the given name. If the name is null or empty,
   * the parent path is returned.
   *
   */
  public FileEx replaceName(String newName)
  {
    String newPath = getParent();
    // When newName is null or empty, the result is the parent path alone, and a null parent throws
    // NullPointerException in the constructor.
    if (newName != null && !newName.equals("")) newPath = (newPath == null ? "" : newPath + File.separator) + newName;
    return new FileEx(newPath);
  }

  /** Replace path with another path but not changing the name.
   *
   */
  public FileEx replacePath(File path)
  {
    return new FileEx(path, getName());
  }

  /** replacePath for a String argument.
   *
   * @see #replacePath(File)
   */
  public FileEx replacePath(String path)
  {
    // A separator is appended only when missing, so "dir" and "dir/" both give "dir" + separator +
    // name.
    String newPath = (!path.endsWith("/") && !path.endsWith(File.separator) ? path + File.separator : path);
    return new FileEx(newPath + getName());
  }

  public FileEx replaceRelativePath(File base, File newRelativePath)
  {
    return null;
  }

  public FileEx replaceRelativePath(String base, String newRelativePath)
  {
    return null;
  }

  /** Replace short name (name without extension) with other one.
   *
   * "/usr/temp/data.dat".replaceShortName("whatever") = "/usr/temp/whatever.dat"
   */
  public FileEx replaceShortName(String newName)
  {
    String newPath = getParent();
    if (newName != null && !newName.equals(""))
    {
      newPath = (newPath == null ? "" : newPath + File.separator) + newName;
      // The old extension is kept only when it is non-empty. When newName is null or empty, the
      // extension is dropped together with the name and the parent is returned.
      if (!extension.equals("")) newPath += "." + extension;
    }
    return new FileEx(newPath);
  }

  public FileEx toAbsolute(File base)
  {
    return null;
  }

  public FileEx toAbsolute(String base) throws IOException
  {
    return null;
  }

  public FileEx toRelative(File base)
  {
    return null;
  }

  /** Converts this absolute path to relative path, using given base path. If this path is relative, it returns
   * unchanged path. If this path is not under the base, its absolute path is returned.
   *
   * Example: "/usr/temp/data.dat".toRelative("/usr/temp") = "data.dat"
   */
  public FileEx toRelative(String base) throws IOException
  {
    if (this.isAbsolute())
    {
		// The length is taken before trimming, so index - 1 removes exactly one trailing
		// separator.
		int index = base.length();
      if (base.endsWith(File.separator) || base.endsWith("/")) base = base.substring(0, index - 1);


      String testedPath = getComparisonPath();
      // Comparison strings make the prefix test ignore separator style, and also case on Windows
      // and OS/2.
      String testedBase = convertToComparison(base);
      // A base that is not a prefix returns the absolute path unchanged, not a path with "..".
      if (!testedPath.startsWith(testedBase) || (testedPath.length() > testedBase.length() && testedPath.charAt(testedBase.length()) != '/')) return new FileEx(getAbsolutePath());
      String relativePath;

      if (testedPath.length() == testedBase.length())
      {
        relativePath = "";
      }
      else
      {
        // The cut is at base.length() + 1, which skips the separator after the trimmed base. For
        // example, base "/usr/temp" on "/usr/temp/data.dat" leaves "data.dat".
        relativePath = getAbsolutePath().substring(base.length() + 1);
      }
      return new FileEx(relativePath);
    }
    // A relative path is returned as the same instance, not a copy.
    return this;
  }


  /** Returns system neutral representation of this file. It replaces all
   * occurances of File.separatorChar by '/'.
   */
  public FileEx toSystemNeutral()
  {
    return new FileEx(getPath().replace(File.separatorChar, '/'));
  }
}
