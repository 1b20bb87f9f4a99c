/*
 * Describes one event on a VirtualFile: the file is the EventObject source, and the event carries
 * an int code, the object that requested the operation and, for property changes, the property
 * name and prior value. The two constructors that take a property name without a code always use
 * FILE_PROPERTY_CHANGED, while the three-argument coded constructor leaves name and old value
 * null. isExternal tells manager-driven events apart from requests by other objects.
 */
package com.cyrenia.together.service.io;

/**
 * An event fired for a virtual file.<p>
 */

public class VirtualFileEvent extends java.util.EventObject
{
  /**
   * Codes are not declared in numeric order: FILE_DELETE_QUERY is 0x0C and FILE_CREATED 0x0D,
   * after CACHE_DISCARDED at 0x0B; together the constants cover 0x01 through 0x14 with no
   * duplicates.
   */
  public static final int FILE_PROPERTY_CHANGED  = 0x01;
  public static final int FILE_DELETED           = 0x02;
  public static final int FILE_DELETE_QUERY      = 0x0C;
  public static final int FILE_CREATED           = 0x0D;
  public static final int INPUT_OPEN_QUERY       = 0x03;
  public static final int INPUT_CLOSED           = 0x04;
  public static final int OUTPUT_OPEN_QUERY      = 0x05;
  public static final int OUTPUT_CLOSED          = 0x06;
  public static final int CONTENTS_CHANGED       = 0x07;
  public static final int CACHE_SAVE_QUERY       = 0x08;
  public static final int CACHE_SAVED            = 0x09;
  public static final int CACHE_DISCARD_QUERY    = 0x0A;
  public static final int CACHE_DISCARDED        = 0x0B;

  public static final int FILE_DELETE_VETOED     = 0x0E;
  public static final int INPUT_OPEN_VETOED      = 0x0F;
  public static final int OUTPUT_OPEN_VETOED     = 0x10;
  public static final int CACHE_SAVE_VETOED      = 0x11;
  public static final int CACHE_DISCARD_VETOED   = 0x12;
  public static final int PROPERTY_CHANGE_QUERY  = 0x13;
  public static final int PROPERTY_CHANGE_VETOED = 0x14;

  public VirtualFileEvent(VirtualFile aFile, java.lang.Object aRequestor, int aResultCode)
  {
    this(aFile, aRequestor, aResultCode, null, null);
  }

  /**
   * Every other constructor funnels here, so this is the one place the fields get set.
   */
  public VirtualFileEvent(VirtualFile aFile, java.lang.Object aRequestor, int aResultCode, String aPropertyName, Object anOldValue)
  {
    // EventObject rejects a null source with IllegalArgumentException, so aFile must be non-null;
    // passing the file as source is what lets getVirtualFile cast it back.
    super(aFile);
    myPropertyName = aPropertyName;
    myPropertyOldValue = anOldValue;

    myRequestor = aRequestor;
    myEventCode = aResultCode;
  }

  public VirtualFileEvent(VirtualFile aFile, java.lang.Object aRequestor, String aPropertyName)
  {
    this(aFile, aRequestor, FILE_PROPERTY_CHANGED, aPropertyName, null);
  }

  public VirtualFileEvent(VirtualFile aFile, java.lang.Object aRequestor, String aPropertyName, Object anOldValue)
  {
    this(aFile, aRequestor, FILE_PROPERTY_CHANGED, aPropertyName, anOldValue);
  }

  public VirtualFile getVirtualFile()
  {
    return (VirtualFile)getSource();
  }

  public Object getRequestor()
  {
    return myRequestor;
  }

  public int getCode()
  {
    return myEventCode;
  }

  public Object getOldPropertyValue()
  {
    return myPropertyOldValue;
  }

  public String getPropertyName()
  {
    return myPropertyName;
  }

  // Property name to be changed. null is not-set.
  public java.lang.String  myPropertyName;
  // Old property value. null means this instance does not have an old value.
  public Object myPropertyOldValue = null;
  // Object that requested the operation.
  public java.lang.Object myRequestor;
  // Event code, one of the constants above.
  public int myEventCode;

	// True if the event was requested by the file's own manager, i.e. caused externally.
	public boolean isExternal() {
		// Compares by identity with the file's current manager, so the event counts as external
		// only when that exact manager instance was passed as the requestor.
		return myRequestor == getVirtualFile().getVirtualFileManager();
	}
}
