package com.cyrenia.together.service.io;

/**
 * Well-known names for virtual file attributes.
 */
public class PropertyName {
  /** @see VirtualFile#getTimeStamp */
  public static final String FILE_TIMESTAMP = "timestamp";
  
  /** @see VirtualFile#getCacheAge */
  public static final String FILE_CACHE_AGE = "cacheage";
  
  /** @see VirtualFile#isReadable */
  public static final String FILE_READABLE = "readable";
  
  /** @see VirtualFile#isWritable */
  public static final String FILE_WRITABLE = "writable";
  
  /** @see VirtualFile#isDirectory */
  public static final String FILE_DIRECTORY = "directory";
  
  /** @see VirtualFile#getFullName */
  public static final String FILE_FULL_NAME = "fullName";

  /** @see VirtualFile#getShortName */
  public static final String FILE_SHORT_NAME = "shortName";
  
  /** @see VirtualFile#isStable */
  public static final String FILE_STABLE = "stable";
  
  /** @see VirtualFile#getEncoding */
  public static final String FILE_ENCODING = "encoding";

  /** @see VirtualFile#existsPhysical */
  public static final String FILE_EXISTS_PHYSICAL = "existsPhysical";
}
