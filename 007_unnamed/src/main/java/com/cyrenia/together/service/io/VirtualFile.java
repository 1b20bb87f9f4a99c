package com.cyrenia.together.service.io;

import COM.objectspace.jgl.UnaryPredicate;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.util.Enumeration;

/**
 * A virtual file.
 *
 * <h3>Conventions:</h3>
 * Name sets are always implemented as enumerations. Names in those enumerations are represented by Strings.
 *
 * <h3>Synchronization:</h3>
 * VirtualFile and VirtualFileManager are always used with a dedicated lock
 * contained in this object. All public synchronizable methods therefore
 * use this object as a lock.
 *
 * These methods are marked with the <b>synchronized</b> keyword.
 *
 *
 */
public interface VirtualFile
{
  /**
   * Returns a short name of the virtual file.
   * This name is the leaf name of the file,
   * without path items and without file extension.
   */
  String getShortName();

  /**
   * Returns the file extension.
   * The extension is the name string after the last dot.
   */
  String getExtension();

  /**
   * Returns if this is a primitive file (files are primitive).
   */
  boolean isPrimitiveFile();

  /**
   * Returns a full name of the virtual file.
   * The full name is a URL in local name space.
   */
  String getFullName();

  /**
   * Returns an URL for java.net.URL in canonicalized form for java.net.URL.
   * The name reflects the physical name.
   */
  String getCanonicalURL();

  /**
   * Returns an URL for java.net.URL.
   * URL format <protocol>://<version>/<local full name>. Ex: "vfile://1/f:/myfolders/makefile.mak"
   */
  String getURL();

  /**
   * Returns a file name relative to another file.<br/>
   * Two possible relation modes.<br/>
   * 1)another file lies inside this file (like dir\1\2\3\file1.java relative to dir\1\2\3)<br/>
   * 2)vice versa
   * @exception  IllegalArgumentException  if files can't be compared.
   */
  String getNameRelativeTo(VirtualFile f);

  /**
   * Returns the parent virtual file.
   */
  VirtualFile getParent();

  /**
  * Checks whether receiver file covers an ancestor relationship.
  * @return true iff receiver is the ancestor of correspondent
  */
  boolean isAncestorOf(VirtualFile f);

  /**
   * Returns a child virtual file specified by the short name.
   * The child file is fully constructed, having a VirtualFileManager
   * with corresponding capabilities.
   */
  VirtualFile getChild(String childName);

  /**
   * Returns a child virtual file specified by the short name.
   * The method will wait until the single child is fully constructed,
   * having a VirtualFileManager with corresponding capabilities.
   */
  VirtualFile getUniqueChild(String childName) throws IOException;

	/**
	 * Returns value, which can be used as keys to retrieve
	 * standard properties (no redundant constants!)
	 * All properties can also be queried through <code>getProperty</code>.
	 */
	Enumeration delegatedProperties(String filterName);
	
	/**
	 * Tells whether the logical readonly status of the file system node can or should be
	 * manipulated by the DataFileSystem, e.g. for files that are read from a bz.xml archive.
	 * 
	 * @return true if the readonly status cannot be manipulated
	 */
	boolean isStable();

  /**
   * Sets the stable attribute.
   * It is synchronized !
   */
  void setStable(boolean fIsStable, Object requestor) throws IOException;

  /**
   * Determines if a child is a directory.
   * It is much faster than retrieving the child's virtual file instance
   * <p>Returns true if there is a directory named "childName" exists under this directory
   */
  boolean isChildDirectory(String childName);

  /**
   * Determines if this is a directory or not.
   */
  boolean isDirectory();

  /**
   * Determines if this is a file or not.
   */
  boolean isFile();

  /**
   * Returns true if this virtual file exists.
   */
  boolean exists();


  /**
   * Returns true if this virtual file is readable.
   */
  boolean isReadable();

  /**
   * Sets readability attribute.
   * It is synchronized !
   *
   * @param fIsReadable
   */
  void setReadable(boolean fIsReadable, Object requestor) throws IOException;

  /**
   * Returns true if this virtual file is writable.
   */
  boolean isWritable();

	/**
	* Returns true if this virtual file exists physically.
	*/
	boolean existsPhysical();

  /**
  * Returns time of last change (when file system was accessed for the first time or
  * this files was synchronized explicitly)
	*/
  long getTimeStamp();

  /**
   * Returns the difference between the <tt>lastModified</tt> value observed at the time of
	 * the last physical synchronization and the value observed in the most recent access attempt.	 *	 
   * @return Difference between the <tt>lastModified</tt> values.
   */
  long getCacheAge();

  /**
   * Returns whether the cache might be modified (regarding its synchonization with the file
   * system) by now. If true, a check with the file system may be necessary when knowing
   * the up-to-date state is necessary.
   */
  boolean isCacheDirty();

  /*
   * Sets writability attribute.
   * It is synchronized !
   *
   * @param fIsWritable
   * @throws IOException
   */
  void setWritable(boolean fIsWritable, Object requestor) throws IOException;

  /**
   * Returns an input stream to this file
   *
   * Synchronized !
	 *
   * @exception IOException, if this file is a directory
   * @exception IOException, if a stream cannot be opened
   */
  InputStream getInputStream(Object requestor) throws IOException;

  /**
   * Returns an input stream to this file
   * Synchronized !
	 *
   * @exception IOException, if this file is a directory
   * @exception IOException, if a stream cannot be opened
   */
  InputStream getInputStream(Object requestor, boolean is8bit) throws IOException;

  /**
   * Returns an reader object for this file after taking into account the
   * VirtualFileManager.getEncoding() for the file.
   * Synchronized !
   *
   * @exception IOException, if this file is a directory
   * @exception IOException, if a stream cannot be opened
   */
  Reader getReader(Object requestor) throws IOException;

  /**
   * Returns an reader object for this file after taking into account the
   * VirtualFileManager.getEncoding() for the file.
   * Synchronized !
   *
   * @exception IOException, if this file is a directory
   * @exception IOException, if a stream cannot be opened
   */
  Reader getReader(Object requestor, boolean is8bit) throws IOException;

  /**
   * Returns true if input is locked for this file.
   */
  boolean isLockedForInput();

  /**
   * Returns an array of bytes from this file after taking into account the returned contents
   * of the input stream.
   *
   *
   * Synchronized !
   *
   * @exception IOException, if this file is a directory
   * @exception IOException, if a stream cannot be opened
   */
  byte[] getArrayOfBytes(Object requestor) throws IOException;

  /**
   * Returns a writer object for this file after taking into account the
   * VirtualFileManager.getEncoding() for the file.
   * Synchronized !
   *
   * @exception IOException, if this file is a directory
   * @exception IOException, if a stream cannot be opened
   */
  Writer getWriter(Object requestor) throws IOException;

  /**
   * Returns an output stream to this file
   *
   * Synchronized !
   *
   * @exception IOException, if this file is a directory
   * @exception IOException, if this file is read only
   * @exception IOException, if a stream cannot be opened
   */
  OutputStream getOutputStream(Object requestor) throws IOException ;

  /**
   * Returns true if output is locked for this file.
   * Synchronized !
   */
  boolean isLockedForOutput();

  /**
   * Returns the encoding of a file.
   * Uses virtual file manager for that.
   * Synchronized !
   */
  String getEncoding();

  /**
   * Sets an encoding for the current file.
   * It is synchronized !
   *
   * @param name
   * @throws IOException
   */
  void setEncoding(String name, Object requestor) throws IOException;

  /**
   * Saves cache for this file.
   * Synchronized !
   */
  void saveCache(Object requestor) throws IOException;

  /**
   * Discards cache for this file.
   * Synchronized !
   */
  void discardCache(Object requestor) throws IOException;

  /**
   * Sets or resets a short name for the file only if allowed.
   * It is synchronized !
   * Throws an exception if there is no parent file or the file is read-only.
   * Fires VirtualFileStructureEvent to <i>parent</i> ONLY !
   *
   * @param shortName - a distinct short name. File extension must may be different from teh original file extension
   */
  void setShortName(String shortName, Object requestor) throws IOException;

  /**
   * Physically moves <i>this</i> file to some another location.
   * It is synchronized !
   * Throws an exception if there some of the location has a locked dir in it.
   * Fires VirtualFileStructureEvent() to <i>this</i> parent ONLY.
   * Fires VirtualFileEvent() to <i>this</i> file ONLY.
   *
   * @param toLocation - a distinct location. File extension must be given.
   */
  void move(VirtualFile toLocation, Object requestor) throws IOException;

  /**
   * An array of children (names) of this virtual file (either derictory of file
   * with children).
   *
   * It is synchronized !
   */
  Enumeration children();

  /**
   * More complete version of children. It providesd more info about predecessors.
   *
   * It is synchronized !
   */
  Enumeration children(UnaryPredicate vetoFilter);

  /**
   * More complete version of children. It providesd more info about predecessors.
   *
   * It is synchronized !
   */
  Enumeration children(VirtualFileNameFilter vetoFilter);

  /**
   * A list of filtered children. Comprising the filter list.
   */
  Enumeration filteredChildren();

  /**
   * Deletes this file physically.
   * It is synchronized !
   */
  void delete(Object requestor) throws IOException;

  /**
   * Creates a file physically. Also with structure for ALL subfiles if the structure retrieval was requested.
   * It is synchronized !
   *
   * Fires VirtualFileEvent() to <i>this</i> file ONLY.
   */
  void createPhysical(boolean isDirectory, Object requestor) throws IOException;

  /**
   * Creates a file logically with ALL subfiles in it.
   *
   * Fires VirtualFileEvent() to <i>this</i> file ONLY.
   */
  void create(boolean isDirectory, Object requestor);

  /**
   * Creates a watch for new and deleted children of a file
   * given a predicate (represented as VirtualFileNameFilter),
   * that a short name of a child should satisfy.
   * Predecessor relationships are also established according to this new filter.
   *
   * It is synchronized !
   */
  void createNewChildrenWatch(VirtualFileNameFilter filter);

  /**
   * Is this a directory with a new children watch on it ?
   *
   * It is synchronized !
   */
  boolean isNewChildrenWatch();

  /**
   * Removes watch for the recently created new children.
   * Also with predecessors
   *
   * It is synchronized !
   */
  void removeNewChildrenWatch();

  /**
   * Returns the default filter to filter file names.
   */
  VirtualFileNameFilter getDefaultFilter();

  /**
   * Returns an object user data set by {@link #setUserData}. Because
   * weak references are used, the returned value might have already
   * been GC'd
   *
   * @param key the key for the object whose value is returned
   * @return <CODE>null</CODE> if there's no saved object
   *         with this key or the key was GCed, otherwise the object itself
   */
  Object getUserData(Object key);

  /**
   * Sets an object associated with a key. A weak reference
   * to <I>object</I> is used to allow it to be GCed. Multiple objects
   * can be saved.
   *
   * @param key the key for this object
   * @param object object associated with a key
   * @return the key object to allow chaining
   */
  Object setUserData(Object key, Object object);

  /**
   * An adapter method to get file properties.
   * Supported keys are derived from properties of java.io.File.
   *
   * Add them as your own as necessary.
   *
   * @return an object saved for a key<br>
   *         <CODE>null</CODE> if there's no saved object in this file &
   *         file system.
   */
  Object getProperty(String key, Object value);

	/** Retrieves the value of a delegated property. Its is the responsibility
	 * of the caller to ensure that the key passed as an argument is supported
	 * by some delegate.
	 * @return the property value or <i>null</i>
	 */
	Object getDelegatedProperty(String key);
	/**
	 * Same lookup as the one-argument form, but with a fallback value supplied by the caller for
	 * when no delegate gives a value.
	 */
	Object getDelegatedProperty(String key, Object aDefaultValue);

	/**
	 * Takes a requestor like the other mutating calls, so listeners can tell who started the
	 * synchronization. It declares no IOException.
	 */
	void touch(Object requestor); // synchronize with current parent file system

  /**
   * Returns a virtual file manager, having this file in its
   * responsibility area (scope).
   */
  VirtualFileManager getVirtualFileManager();

  /**
  * Adds a listener for changes to the file
  */
  void addVirtualFileListener(VirtualFileListener Listener);

  /**
  * Removes a listener for changes to the file
  */
  void removeVirtualFileListener(VirtualFileListener Listener);

  /**
   * Whether the file lies in the temporary area: the directory java.io.tmpdir names, or below it.
   */
  default boolean isUnderTemp() {
    String tempName = System.getProperty("java.io.tmpdir");
    if (tempName == null)
      return false;
    try {
      VirtualFile temp = VirtualFileAccess.getVirtualFileManager().getVirtualFile(tempName);
      return temp != null && (temp.equals(this) || temp.isAncestorOf(this));
    } catch (IOException e) {
      return false;
    }
  }
}
