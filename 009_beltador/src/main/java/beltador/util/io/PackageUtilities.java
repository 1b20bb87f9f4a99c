package beltador.util.io;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

import beltador.util.FileName;

public class PackageUtilities
{
  /**
   * Returns file corresponding to the specified class
   * (only directories of the class path are searched, not archives)
   * @param className full name of the class whose class path to be found
   * @return the existing file for the specified class, otherwise the last candidate tried,
   * or null if the class path contains no directories
   */
  public static FileEx findFileForClass(String className)
  {
    // Directories are tried in Hashtable key order, which is not the class path order.
    FileEx pretender = null;
    Enumeration dirs = directoriesInClassPath.keys();
    while (dirs.hasMoreElements())
    {
      // Any exception for one directory is ignored and the search moves on to the next directory.
      String current = (String) dirs.nextElement();
      try
      {
        String classPath =
          current + File.separator + className.replace('.', File.separatorChar) + ".class";
        pretender = new FileEx(classPath);
        if (pretender.exists())
        {
          return pretender;
        }
      }
      catch (Exception e)
      {
      }
    }
    // The last path tried is returned even though it does not exist, so callers must check
    // exists().
    return pretender;
  }

  /**
   * Returns class name corresponding to the specified class file
   *
   * @param fileName - path to the class file whose class name is to be extracted
   * @return the name of the class or null if the file is not a .class file or is outside of the classpath
   */
  public static String findClassForFile(String fileName)
  {
    String result = null;
    if (fileName.endsWith(".class"))
    {
      try
      {
        Enumeration dirs = directoriesInClassPath.keys();
        while (dirs.hasMoreElements())
        {
          String current = (String) dirs.nextElement();
          // The prefix test ignores case, whatever the platform.
          String reductedFullPath = FileName.fromSystemNeutral(fileName).toLowerCase();
          String reductedClassDir = current.toLowerCase() + File.separator;
          if (reductedFullPath.startsWith(reductedClassDir))
          {
            FileEx myRelativeFile = new FileEx(fileName).toRelative(current);
            final String tmp = FileName.fromSystemNeutral(myRelativeFile.getPath());
            // The 6 removed characters are ".class"; for "beltador/util/X.class" the result is
            // "beltador.util.X".
            result = tmp.replace(File.separatorChar, '.').substring(0, tmp.length() - 6);
            break;
          }
        }
      }
      catch (Exception e)
      {
      }
    }
    return result;
  }

  /**
   * Keys are class path entries with any trailing separator removed; entries that are not
   * directories go into archivesInClassPath.
   */
  static Hashtable  directoriesInClassPath = new Hashtable();
  static Hashtable archivesInClassPath = new Hashtable();

  static
  {
    String classPath = System.getProperty("java.class.path");
    StringTokenizer tokenizer = new StringTokenizer(classPath, File.pathSeparator);
    while (tokenizer.hasMoreTokens())
    {
      String nextPath = FileName.fromSystemNeutral(tokenizer.nextToken());
      if (nextPath.endsWith(File.separator))
      {
        nextPath = nextPath.substring(0, nextPath.length() - 1);
      }
      File file = new File(nextPath);
      if (file.isDirectory())
      {
        directoriesInClassPath.put(nextPath, file);
      }
      else
      {
        archivesInClassPath.put(nextPath, file);
      }
    }
  }

  /**
   * This is for testing only
   */

  public static void main(String[] args)
  {
    try
    {
      System.out.println(
        findClassForFile("e:/project/classes/beltador/util/io/PackageUtilities.class"));
      System.out.println(findFileForClass("beltador.util.utilities.PackageUtilities"));
      System.in.read();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
