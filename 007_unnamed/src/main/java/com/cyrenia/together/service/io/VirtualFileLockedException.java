package com.cyrenia.together.service.io;

import java.io.IOException;

/**
 *
 * If a file is locked in a virtual file system. Extends IOException
 * to be catched on a general level (by implication).<p>
 *
 *
 */

public class VirtualFileLockedException extends IOException
{
  /**
   * No message is passed to IOException, so getMessage returns null. The file is the only detail
   * carried.
   */
  public VirtualFileLockedException(VirtualFile aVirtualFile)
  {
    myFile = aVirtualFile;
  }

  public VirtualFileLockedException(String aMessage, VirtualFile aVirtualFile)
  {
    super(aMessage);
    myFile = aVirtualFile;
  }

  public VirtualFile getVirtualFile()
  {
    return myFile;
  }

  public VirtualFile myFile;
}
