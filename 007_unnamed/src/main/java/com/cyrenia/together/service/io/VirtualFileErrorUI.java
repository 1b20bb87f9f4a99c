package com.cyrenia.together.service.io;

import java.io.InterruptedIOException;

/**
 * Asks how to proceed when a virtual file was modified or could not be read or written.<p>
 */

public interface VirtualFileErrorUI {

   /**
    * The three "Modified" questions cover the choices for a file changed outside the program:
    * overwrite it, keep the in-memory version, or reload it.
    */
   public boolean isOverwriteModified(VirtualFile aFile);

   public boolean isKeepModified(VirtualFile aFile);

   public boolean isReloadModified(VirtualFile aFile);

   /**
    * Returning true asks the caller to try again. InterruptedIOException lets the UI abort the
    * retry loop instead of answering.
    */
   public boolean isRetryFailedRead(VirtualFile aFile) throws InterruptedIOException;

   public boolean isRetryFailedWrite(VirtualFile aFile) throws InterruptedIOException;
}
