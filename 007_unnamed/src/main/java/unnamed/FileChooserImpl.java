/*
 * Offers a JFileChooser-style interface over an AWT FileDialog that exists only while showDialog
 * runs. Between calls, setters and getters work on plain fields (selected file, directory, type,
 * title, pending mask); while the dialog exists, they read and write the dialog instead.
 * showDialog builds the dialog, pushes the stored fields into it, shows it, copies its state back
 * into the fields and drops it, so the result is read afterwards through getSelectedFile. Filter
 * lists and approve text are not kept.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.window.IdeFileChooser;
import com.cyrenia.openapi.ide.window.IdeFileChooserConstant;
import com.cyrenia.openapi.ide.window.IdeFileFilter;
import com.cyrenia.together.service.io.VirtualFileAccess;
import com.cyrenia.together.service.windowSystem.WindowManager;
import com.cyrenia.together.service.windowSystem.WindowSystemAccess;

import java.awt.Component;
import java.awt.FileDialog;
import java.awt.Frame;
import java.io.File;
import java.io.IOException;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

/**
 * File chooser backed by an AWT FileDialog.
 */
public class FileChooserImpl
  implements IdeFileChooser, IdeFileChooserConstant {

  public FileFilter filter = null;
  /**
   * -1 means no mode was set; only JFileChooser.DIRECTORIES_ONLY changes behaviour, in
   * getSelectedFile and showDialog.
   */
  public int fileSelectionMode = -1;
  public FileDialog fileDialog = null;
  public File selectedFile = null;
  public File currentDirectory = null;
  public int dialogType = -1;
  public String dialogTitle = null;
  /**
   * A filter mask set before the dialog exists; showDialog applies it as the initial file name.
   */
  public String pendingMask = null;

  /**
   * Cached by showDialog on first use through loadClass.
   */
  public static Class frameClass;
  public static Class dialogClass;

  public FileChooserImpl() {

  }

  public void addChoosableFileFilter(FileFilter filter) {

  }

  public static Class loadClass(String clsName) {
    try {
      return Class.forName(clsName);
    }
    catch (ClassNotFoundException e) {
      // A missing class becomes an Error, so callers need no checked handling.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  public FileFilter getAcceptAllFileFilter() {
    return null;
  }

  public String getApproveButtonText() {
    return "OK";
  }

  public FileFilter[] getChoosableFileFilters() {
    return null;
  }

  public File getCurrentDirectory() {
    if (fileDialog == null) {
      return currentDirectory;
    }

    if (fileDialog.getDirectory() == null) {
      return null;
    }

    return new File(fileDialog.getDirectory());
  }

  public String getDialogTitle() {
    if (fileDialog == null) {
      return dialogTitle;
    }

    return fileDialog.getTitle();
  }

  public int getDialogType() {
    if (fileDialog == null) {
      return dialogType;
    }

    // Maps the AWT mode back to the JFileChooser constant; any other mode gives -1.
    switch (fileDialog.getMode()) {
      case FileDialog.LOAD:
        return JFileChooser.OPEN_DIALOG;
      case FileDialog.SAVE:
        return JFileChooser.SAVE_DIALOG;
      default:
        return -1;
    }
  }

  public FileFilter getFileFilter() {
    return filter;
  }

  public int getFileSelectionMode() {
    return fileSelectionMode;
  }

  public File getSelectedFile() {
    if (fileDialog != null) {
      // In directory mode the typed name is ignored and the dialog's directory is the answer.
      if (this.fileSelectionMode == JFileChooser.DIRECTORIES_ONLY) {
        return getCurrentDirectory();
      }
      if (fileDialog.getFile() == null) {
        return null;
      }
      // With no directory, the bare name is returned as a relative File.
      if (getCurrentDirectory() == null) {
        return new File(fileDialog.getFile());
      }
      return new File(getCurrentDirectory(), fileDialog.getFile());
    }
    else {
      return selectedFile;
    }
  }

  public boolean removeChoosableFileFilter(FileFilter filter) {
    return false;
  }

  public void resetChoosableFileFilters() {

  }

  public void setApproveButtonText(String text) {

  }

  public void setCurrentDirectory(File directory) {
    if (fileDialog == null) {
      currentDirectory = directory;
      return;
    }

    try {
      if (directory != null) {
        fileDialog.setDirectory(directory.getCanonicalPath());
      }
      else {
        // A null directory falls back to the IDE's home directory.
        fileDialog.setDirectory(IdeAccess.getIdeManager().getHomeDirectory());
      }
    }
    catch (IOException e) { }
  }

  public void setDialogTitle(String title) {
    if (fileDialog == null) {
      dialogTitle = title;
      return;
    }

    fileDialog.setTitle(title);
  }

  public void setDialogType(int type) {
    if (fileDialog == null) {
      dialogType = type;
      return;
    }

    // Other type values leave the dialog's mode unchanged.
    switch (type) {
      case JFileChooser.OPEN_DIALOG:
        fileDialog.setMode(FileDialog.LOAD);
        break;
      case JFileChooser.SAVE_DIALOG:
        fileDialog.setMode(FileDialog.SAVE);
        break;
    }
  }

  public void setFileFilter(FileFilter newFilter) {
    filter = newFilter;

    // Only an IdeFileFilter supplies a mask; other filters are kept solely for the accept check in
    // showDialog.
    if (newFilter instanceof IdeFileFilter) {
      String mask = ((IdeFileFilter)newFilter).getMask();
      if (mask != null) {
        if (fileDialog == null) {
          pendingMask = mask;
        }
        else {
          applyMask(mask);
        }
      }
    }
  }

  public void setFileSelectionMode(int mode) {
    fileSelectionMode = mode;
  }

  private void applyMask(String mask) {
    fileDialog.setFile(mask);
  }

  public void setSelectedFile(File file) {
    if (fileDialog == null) {
      selectedFile = file;
      return;
    }

    try {
      fileDialog.setFile(file.getCanonicalPath());
    }
    catch (IOException e) { }
  }

  public int showDialog(Component component) {

    try {
      // Caches are saved first, and a failure here does not stop the dialog from opening.
      VirtualFileAccess.getVirtualFileManager().saveAllCaches(this);
    }
    catch (IOException ioe) {
    }

    Frame frame = null;
    JDialog dialog = null;

    // Create and prepare (hidden) file dialog
    if (component != null) {
      // The owner is the component's enclosing Frame, and its enclosing JDialog, if any, is kept
      // so it can be disabled while the file dialog shows. Without a Frame, the application frame
      // owns the dialog.
      if ((frame = (Frame)SwingUtilities.getAncestorOfClass(
        frameClass != null ? frameClass : (frameClass = loadClass("java.awt.Frame")), component)) != null) {
        fileDialog = new FileDialog(frame);
        dialog = (JDialog)SwingUtilities.getAncestorOfClass(
          dialogClass != null ? dialogClass : (dialogClass = loadClass("javax.swing.JDialog")), component);
      }
      else {
        WindowManager windowManager = WindowSystemAccess.getWindowManager();
        fileDialog = new FileDialog(windowManager.getApplicationFrame());
      }
    }
    if (component == null) {
      WindowManager windowManager = WindowSystemAccess.getWindowManager();
      fileDialog = new FileDialog(windowManager.getApplicationFrame());
    }

    // Setup the new file dialog
    if (selectedFile != null) {
      // The dialog now exists, so these setters write into it rather than into the fields.
      setSelectedFile(selectedFile);
    }

    if (currentDirectory != null) {
      setCurrentDirectory(currentDirectory);
    }

    // Also called when dialogType is -1; the mode is then left as the dialog was created.
    setDialogType(dialogType);
    setDialogTitle(dialogTitle);

    if (pendingMask != null) {
      applyMask(pendingMask);
    }

    // Workaround: using FileDialog for directory selection
    //   is not possible directly.
    if (getFileSelectionMode() == JFileChooser.DIRECTORIES_ONLY && selectedFile == null) {
      // In directory mode with nothing preselected, a placeholder fills the name field;
      // getSelectedFile ignores it and returns the directory.
      fileDialog.setFile("");
      fileDialog.setFile("Choose directory");
    }

    // Show dialog
    if (dialog != null) {
      // The owning Swing dialog is disabled while the modal file dialog blocks in show, then
      // enabled again.
      dialog.setEnabled(false);
    }
    fileDialog.show();
    if (dialog != null) {
      dialog.setEnabled(true);
    }

    // Return to dialog
    if (component != null) {
      // Focus goes back to the enclosing JDialog, or to the application frame when no component
      // was given.
      if ((frame = (Frame)SwingUtilities.getAncestorOfClass(frameClass != null ? frameClass :
        (frameClass = loadClass("java.awt.Frame")), component)) != null) {
        if ((dialog = (JDialog)SwingUtilities.getAncestorOfClass(
          dialogClass != null ? dialogClass : (dialogClass = loadClass("javax.swing.JDialog")), component)) != null) {
          dialog.requestFocus();
        }
      }
    }
    else {
      WindowManager windowManager = WindowSystemAccess.getWindowManager();
      windowManager.getApplicationFrame().requestFocus();
    }

    // Clean up
    selectedFile = getSelectedFile();
    // The dialog state is copied into the fields before fileDialog is cleared, so the getters keep
    // answering after return.
    currentDirectory = getCurrentDirectory();
    dialogType = getDialogType();

    // A null file name means the user cancelled.
    if (fileDialog.getFile() == null) {
      fileDialog = null;
      return JFileChooser.CANCEL_OPTION;
    }

    // Check file
    if (filter != null && !filter.accept(getSelectedFile())) {
      // A chosen file that the filter rejects is reported as cancel, though selectedFile still
      // holds it.
      fileDialog = null;
      return JFileChooser.CANCEL_OPTION;
    }

    fileDialog = null;
    return JFileChooser.APPROVE_OPTION;
  }
}
