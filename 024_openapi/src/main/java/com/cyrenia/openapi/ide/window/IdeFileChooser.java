package com.cyrenia.openapi.ide.window;

import java.awt.Component;
import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * A file chooser made by <code>IdeWindowManager.createFileChooser</code>; its methods
 * work like those of <code>javax.swing.JFileChooser</code> (see
 * {@link IdeFileChooserConstant} for the values).
 */
public interface IdeFileChooser {

    void addChoosableFileFilter(FileFilter filter);

    boolean removeChoosableFileFilter(FileFilter filter);

    void resetChoosableFileFilters();

    FileFilter[] getChoosableFileFilters();

    void setFileFilter(FileFilter filter);

    File getCurrentDirectory();

    void setCurrentDirectory(File directory);

    File getSelectedFile();

    void setSelectedFile(File file);

    void setDialogTitle(String title);

    void setDialogType(int type);

    void setFileSelectionMode(int mode);

    void setApproveButtonText(String text);

    /**
     * Shows the chooser.
     * @param parent the component the dialog belongs to, or null
     * @return APPROVE_OPTION or CANCEL_OPTION
     */
    int showDialog(Component parent);
}
