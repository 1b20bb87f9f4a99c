/*
 * Adds a "Copy Image" command under the edit category, which renders the active diagram as WMF
 * bytes and hands them to a native method. The native library loads at most once, on the first
 * status check or action, and two static flags remember that attempt and its result. The command
 * is enabled only when the WMF export feature is licensed, a diagram is active and the library
 * loaded.
 */
package com.cyrenia.util.nativepack;

import com.cyrenia.openapi.ide.command.IdeCommandConstraints;
import com.cyrenia.openapi.ide.command.IdeCommandEvent;
import com.cyrenia.openapi.ide.command.IdeCommandItem;
import com.cyrenia.openapi.ide.command.IdeCommandItemBase;
import com.cyrenia.openapi.ide.command.IdeCommandListener;
import com.cyrenia.openapi.ide.command.IdeCommandManagerAccess;
import com.cyrenia.openapi.ide.diagram.IdeDiagram;
import com.cyrenia.openapi.ide.diagram.IdeDiagramManagerAccess;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.together.component.ide.license.IdeLicenseAccess;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PARClipboard
{
  /**
   * Set before the load is tried, so a failed load is never retried; myLibraryLoaded keeps the
   * outcome for checkStatus.
   */
  private static boolean myLibraryOnceCalled = false;
  private static boolean myLibraryLoaded     = false;

  public static native void nativeCopyWMFToClipboard(byte p[], int len);

  /**
   * Returns false only when the native method is not linked, for instance because no library was
   * loaded; any other error propagates to the caller.
   */
  public static boolean copyWMFToClipboard(byte p[], int len)
  {
    try
    {
      nativeCopyWMFToClipboard(p, len);
    }
    catch (UnsatisfiedLinkError e)
    {
      return false;
    }
    return true;
  }

  /**
   * Resolves the bare name to a platform-specific file name and searches the library path, unlike
   * the overload below, which needs a full file path.
   */
  public static boolean initialize()
  {
    try
    {
      System.loadLibrary("tjclip");
    }
    catch (UnsatisfiedLinkError e)
    {
      return false;
    }
    return true;
  }
  
  public static boolean initialize(String fname)
  {
    try
    {
      System.load(fname);
    }
    catch (UnsatisfiedLinkError e)
    {
      return false;
    }
    return true;
  }
  
  public static void loadLibraryOnce()
  {
    if (myLibraryOnceCalled) return;
    // Flagged before loading so that later calls return at once, whether the load succeeded or
    // failed.
    myLibraryOnceCalled = true;
    myLibraryLoaded     = PARClipboard.initialize();
  }

  public static void register()
  {
    IdeCommandConstraints constraints = new IdeCommandConstraints("parent = _editCategory");
    IdeCommandItem item = IdeCommandManagerAccess.getCommandManager().createItem("_copyImage", constraints, new IdeCommandListener()
    {
      public void actionPerformed(IdeCommandEvent event)
      {
        PARClipboard.loadLibraryOnce();
        boolean licensed = IdeLicenseAccess.getBooleanFeature("license.export.wmf");
        // The action does not check myLibraryLoaded; copyWMFToClipboard then returns false, and
        // its result is ignored here.
        if (!licensed) return;
          
        IdeDiagram activeIdeDiagram = IdeDiagramManagerAccess.getDiagramManager().getActiveDiagram();
        if (activeIdeDiagram == null) return;
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        RwiDiagram rwid = activeIdeDiagram.getRwiDiagram();
        try
        {
          IdeDiagramManagerAccess.getDiagramManager().saveImage(rwid, bout, "wmf");
        }
        catch (IOException e)
        {
          return;
        }
        if (bout == null) return;
        byte[] ba = bout.toByteArray();
        int size  = ba.length;
        // An empty rendering is not passed to native code.
        if (size == 0) return;
        PARClipboard.copyWMFToClipboard(ba, size);
      }

      public void checkStatus(IdeCommandEvent event)
      {
        PARClipboard.loadLibraryOnce();          
        IdeDiagram activeIdeDiagram = IdeDiagramManagerAccess.getDiagramManager().getActiveDiagram();
        boolean licensed = IdeLicenseAccess.getBooleanFeature("license.export.wmf");
        boolean nice = licensed && activeIdeDiagram != null && myLibraryLoaded;
        ((IdeCommandItemBase) event.getCommandItem()).setEnabled(nice);
      }
    });
    ((IdeCommandItemBase) item).setText("Copy Image");
  }
}
