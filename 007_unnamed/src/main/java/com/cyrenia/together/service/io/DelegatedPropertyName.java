package com.cyrenia.together.service.io;

/**
 * Well-known names for properties supported through property delegates.
 */
public class DelegatedPropertyName {
  /**
   * @see VirtualFile#createNewChildrenWatch
   * @see VirtualFile#isNewChildrenWatch
   */
  public static final String ACCEPT_NAME_FILTER = "acceptNameFilter";
  
  /** Property name encoding an (optional) ignoreFilter for newChildrenWatches.
	 * Note that because of certain implementation details it is
	 * not guaranteed that its not accepted files
	 * are really ignored. If you want
	 * to be sure, you must filter the result.
	 */
  public static final String IGNORE_NAME_FILTER = "ignoreNameFilter";

  /** @see VirtualFile#isNewChildrenWatch */
  public static final String NEW_CHILDREN_WATCH = "newChildrenWatch";
  
  /**
   * Name of a delegated property. Being a plain string, it is answered only by a
   * VirtualFilePropertyDelegate whose supportedKeys lists exactly this spelling.
   */
  public static final String SYNCHRONIZE_EXTERNAL = "synchronizeExternal";

	/**
	 * Corresponding value must be an object of type
	 * {@link FileStatusIcon}.
	 */
	public static final String FILE_STATUS_ICON = "fileStatusIcon";

	/** Property name indicating that the file system should always keep a cache of this file, even if there is no business logic. */
	public static final String KEEP_FILE_CACHE = "keepFileCache";
  
  /**
  * Name of property that can be consulted through
  * the standard {@link VirtualFile#getProperty(String, Object)}
  * to determine if a file should be treated
  * as logically read-only, even though this might
  * not be noted in the file system (be it for performance or
  * for technical reasons evtl. involving atomicity).
  */
  public static final String FILE_LOGICALLY_READONLY = "logicallyReadonly";

}
