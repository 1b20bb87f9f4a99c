package com.cyrenia.together.tools;

import java.io.File;

/**
 * This class allows to convert the file names given to Together into platform dependent
 * names and vice versa and performs some convenience operations.
 */
public class FileName {
  /**
   * Converts platform independent path into a platform specific file/directory/project
   * name.
   * @param fileName a file/directory/project name
   * @return the converted file/directory/project name
   */
  public static String convertToPlatformDependent(String fileName) {
    // replace '/' and '\' with the separator unless they already are it
    if(File.separatorChar != '/') {
      // On platforms with another separator, each forward slash becomes that separator.
      fileName = fileName.replace('/', File.separatorChar);
    }
    if(File.separatorChar != '\\') {
      // Backslashes are converted as well, so names written with either slash map to the local
      // separator; on a slash platform a backslash inside a name also becomes a slash.
      fileName = fileName.replace('\\', File.separatorChar);
    }
    return fileName;
  }

  /**
   * Converts a platform specific file/directory/project name into a platform
   * independent path.
   * @param fileName a file/directory/project name
   * @return the converted path
   */
  public static String convertToPlatformIndependent(String fileName) {
    // replace the separator with '/' unless it already is '/'
    if(File.separatorChar != '/') {
      // Only the local separator is converted; on a slash platform the name is returned unchanged.
      fileName = fileName.replace(File.separatorChar, '/');
    }
    return fileName;
  }

  /**
   * Performs a "String.endsWith" with respect to a case sensitive/insensitive file
   * system.
   * @param fileName file/directory name
   * @param end the expected ending
   * @return true if fileName ends with end, ignoring case where the file system is
   *         case insensitive; otherwise false
   */
  public static boolean endsWith(String fileName, String end) {
    if(FilePathUtil.isOSCaseSensitive()) {
      return fileName.endsWith(end);
    }
    else {
      // Both sides are lowercased so that matching ignores case on such file systems.
      return fileName.toLowerCase().endsWith(end.toLowerCase());
    }
  }

  /**
   * Performs a "String.equals" with respect to a case sensitive/insensitive file system.
   * @param name1 file/directory name 1
   * @param name2 file/directory name 2
   * @return true if both names are null or equal, ignoring case where the file system
   *         is case insensitive; otherwise false
   */
  public static boolean equals(String name1, String name2) {
    // A null first name is equal only to null; a null second name otherwise gives false under
    // either comparison.
    if(name1 == null) {
      return name2 == null;
    }
    if(FilePathUtil.isOSCaseSensitive()) {
      return name1.equals(name2);
    }
    else {
      return name1.equalsIgnoreCase(name2);
    }
  }

  /**
   * Performs a "String.startsWith" with respect to a case sensitive/insensitive file
   * system.
   * @param fileName file/directory name
   * @param start the expected beginning
   * @return true if fileName starts with start, ignoring case where the file system is
   *         case insensitive; otherwise false
   */
  public static boolean startsWith(String fileName, String start) {
    if(FilePathUtil.isOSCaseSensitive()) {
      return fileName.startsWith(start);
    }
    else {
      return fileName.toLowerCase().startsWith(start.toLowerCase());
    }
  }
}
