package com.cyrenia.together.service.io;

/**
 * Event about a structural change below a virtual file.
 *
 *
 */

public class VirtualFileStructureEvent extends java.util.EventObject
{
  /**
   * Child short name stays null. Use this form for PHYSICAL_STRUCTURE_CHANGED, which names no
   * child.
   */
  public VirtualFileStructureEvent(VirtualFile anUpperVirtualFile, java.lang.Object aRequestor, int aResultCode)
  {
    super(anUpperVirtualFile);
    myEventCode = aResultCode;
    myRequestor = aRequestor;
    myChildShortName = null;
  }

  public VirtualFileStructureEvent(VirtualFile anUpperVirtualFile, java.lang.Object aRequestor, int aResultCode, String aChildShortName)
  {
    // Chains to the three-argument constructor first, then overwrites the null child name.
    this(anUpperVirtualFile, aRequestor, aResultCode);
    myChildShortName = aChildShortName;
  }

  public VirtualFile getVirtualFile()
  {
    return (VirtualFile)getSource();
  }

  public String getChildShortName()
  {
    return myChildShortName;
  }

  public Object getRequestor()
  {
    return myRequestor;
  }

  public int getCode()
  {
    return myEventCode;
  }

  // Object that requested the operation.
  public Object myRequestor;
  // Event code, one of the constants below.
  public int myEventCode;
  // Short name of the affected child, or null.
  public String myChildShortName;

  /**
   * These values overlap the VirtualFileEvent codes; 0x01 means something else there. Codes are
   * read only within this class.
   */
  public static final int PHYSICAL_STRUCTURE_CHANGED    = 0x01;
  public static final int VIRTUAL_CHILD_CREATED         = 0x02;
  public static final int VIRTUAL_CHILD_DELETED         = 0x03;
}
