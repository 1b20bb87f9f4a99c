package com.cyrenia.together.service.io;

import COM.objectspace.jgl.UnaryPredicate;

import java.io.IOException;
import java.util.Enumeration;

/**
 * Manages the virtual files of a virtual file system.<p>
 *
 * <h3>Conventions:</h3>
 * Name sets are always implemented as enumerations. Names in those enumerations are represented by Strings.<p>
 *
 *
 */

public interface VirtualFileManager {
  /**
   * Returns a file specified by a file name.
   *
   * The file must exist if it is not a folder, otherwise it will be created. Therefore IOException may be thrown.
   * It is synchronized !</h3>
   *
   * @param fullFileName - a distinct filename. File extension must be given.
   */
  VirtualFile getVirtualFile(String fullFileName) throws IOException;
  /**
   * Parent given by its full name, plus one short name beneath it.
   */
  VirtualFile getVirtualFile(String parentName, String shortName) throws IOException;

  /**
   * Returns a file specified by a file name relative to another file.
   *
   * If a second file is somewhere in the tree/net of VirtualFiles managed by some file manager and
   * the full name of the first file is smaller than the one of the second one,
   * returns the second file by folder.<br>
   * Throws an IllegalArgumentException in any other case you can imagine.
   *
   * The file must exist if it is not a folder, otherwise it will be created. Therefore IOException may be thrown.<br>
   * It is synchronized !</h3>
   *
   * @param refFile - file to get relative one to.
   * @param fullFileName - an relative filename. File extension must be given.
   */
  VirtualFile getVirtualFile(VirtualFile refFile, String fullFileName) throws IOException;

  /**
   * Tells whether or not an object of <code>String</code>
   * represents an absolute path valid in this file system.
   */
  boolean isAbsolutePath(String fileName);

  /**
   * Saves all caches in all files recursively.<br>
   * It is synchronized !
   */
  void saveAllCaches(Object requestor) throws IOException;

  /**
   * It is synchronized !
   */
  void discardAllCaches(Object requestor) throws IOException;

  /**
   * It is synchronized !
   */
  void setCachingEnabled(boolean value, Object requestor) throws IOException;

  /**
   * It is synchronized !
   */
  boolean isCachingEnabled();

  /**
   * Checks if the under virtual file system is synchronized physical
   * (cache, etc.) file system.<br>
   * It is synchronized !
   */
  void checkPhysicalStructure();

  /**
   * Saves a cache for some virtual file.
   * <br>
   * It is synchronized !
   */
  void saveCache(VirtualFile aFile, boolean aFlagWithSubdirs, Object requestor) throws IOException;

  /**
   * Discards a cache for some virtual file.<br>
   *
   * It is synchronized !
   */
  void discardCache(VirtualFile aFile, boolean aFlagWithSubdirs, Object requestor) throws IOException;

  /**
   * Determines if a file backs up the file changed before it is saved by overwritting it.<br>
   * It is synchronized !
   */
  boolean isBackupEnabled();

  /**
   * Forces or avoids a file to be backed up by overwritting it with the file being written.<br>
   * It is synchronized !
   */
  void setBackupEnabled(boolean requestor);

  /**
   * Charset (encoding).<b>
   * NOTE: if you want to detect an encoding, do it somewhere in a running task, not
   * in the system, as for speed sake, we catch encoding in .xml files. No task - no
   * encoding.</h3>
   */
  void setEncoding(UnaryPredicate fileTypeFilter, VirtualFile file, String encoding);
  /**
   * Takes the same arguments as setEncoding, so the filter, file and encoding should match those
   * used when setting.
   */
  void unsetEncoding(UnaryPredicate fileTypeFilter, VirtualFile file, String encoding);
  /**
   * Names are given as Strings, following the enumeration convention above.
   */
  Enumeration getSupportedEncodings();

  /**
   * Installs a delegate for delegated file properties.<br>
   * It is synchronized !
   */
  void addPropertyDelegate(VirtualFilePropertyDelegate delegate);

  /**
   * Removes a delegate for delegated file properties.<br>
   * It is synchronized !
   */
  void removePropertyDelegate(VirtualFilePropertyDelegate delegate);

  /**
   * Adds a listener <i>VirtualFileListener</i> for events of all virtual files.<br>
   * It is synchronized !
   * @param aVirtualFileListener A prepared listener for virtual file events.
   */
  void addAllVirtualFileListener (VirtualFileListener aVirtualFileListener);

  /**
   * Removes a listener <i>VirtualFileListener</i> for events of all virtual files.<br>
   * It is synchronized !
   */
  void removeAllVirtualFileListener (VirtualFileListener aVirtualFileListener);

  /**
   * Adds manager's listener <i>VirtualFileStructureListener</i>.<br>
   * This listener will be notified of changes made to the virtual filesystem.
   * Actually it is got from virtual files, but manager also fires notifications of
   * all original events.
   * It is synchronized !
   */
  void addVirtualFileStructureListener (VirtualFileStructureListener aVirtualFileStructureListener);

  /**
   * Removes predecessor changes listener.
   * It is synchronized !
   */
  void removeVirtualFileStructureListener (VirtualFileStructureListener aVirtualFileStructureListener);


  /**
   * Install an filesystem Error UI..
   * It is synchronized !
   */
  void setErrorUI(VirtualFileErrorUI errorUI);

 /**
   * Returns an filesystem Error UI..
   * It is synchronized !
   */
  VirtualFileErrorUI getErrorUI();
  /**
   * Used to access all the files which are not saved
   */
  Enumeration getUnsavedFiles();
}
