/*
 * Holds one process-wide VirtualFileManager in a static field and offers static lookups that
 * forward to it. Each lookup returns null both when no manager has been set and when the manager
 * throws IOException, so callers check for null instead of catching. setVirtualFileManager must
 * run first, or every lookup yields null.
 */
package com.cyrenia.together.service.io;

import java.io.IOException;

/**
 *
 * A special class to access a singular instance of a virtual file system
 * for a project.<p>
 *
 */

public class VirtualFileAccess
{
  public static
  VirtualFile getVirtualFile(VirtualFile aParent, String aRelativeShortName)
  {
    VirtualFile returnValue = null;

    if(myFileManager != null)
    {
      // The IOException is dropped here, so a failed lookup and an unset manager both reach the
      // caller as null.
      try
      {
        returnValue = myFileManager.getVirtualFile(aParent, aRelativeShortName);
      }

      catch(IOException e)
      {
      }
    }

    return returnValue;
  }

  public static
  VirtualFile getVirtualFile(String anAbsoluteFullVirtualFileName)
  {
    VirtualFile returnValue = null;

    if(myFileManager != null)
    {
      try
      {
        returnValue = myFileManager.getVirtualFile(anAbsoluteFullVirtualFileName);
      }

      catch(IOException e)
      {
      }
    }

    return returnValue;
  }

  public static
  VirtualFile getVirtualFile(String aParentFileName, String aRelativeShortName)
  {
    VirtualFile returnValue = null;

    if(myFileManager != null)
    {
      try
      {
        returnValue = myFileManager.getVirtualFile(aParentFileName, aRelativeShortName);
      }
      catch(IOException e)
      {
      }
    }

    return returnValue;
  }

  public static
  VirtualFileManager getVirtualFileManager()
  {
    if(myFileManager == null)
    {
      return null;
    }

    return myFileManager;
  }

  public static
  void setVirtualFileManager(VirtualFileManager aFileManager)
  {
    // A null manager is only reported on standard output; it is still stored below, so later
    // lookups return null.
    if(aFileManager == null)
    {
      System.out.println("setVirtualFile error. Set pointer to null!");
    }

    myFileManager = aFileManager;
  }

  /**
   * The field is public, so code can assign it directly and skip the setter's null report.
   */
  public static VirtualFileManager myFileManager = null;
}
