/*
 * Wraps one Swing JFileChooser behind the IdeFileChooser interface, passing each call straight to
 * it; filters, directory, selection, title and button text all live in that single chooser, so
 * they carry over from one showDialog call to the next.
 */
package unnamed;

import com.cyrenia.openapi.ide.window.IdeFileChooser;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * The IDE's file chooser dialog, a Swing file chooser behind the IdeFileChooser interface.
 */
public class DialogFileChooser implements IdeFileChooser {
    public JFileChooser chooser = new JFileChooser();

    public DialogFileChooser() {
    }

    public DialogFileChooser(String currentPath) {
        // A null path leaves the chooser at its default starting directory, just as the
        // no-argument constructor does.
        if (currentPath != null)
            chooser.setCurrentDirectory(new File(currentPath));
    }

    public void addChoosableFileFilter(FileFilter filter) {
        chooser.addChoosableFileFilter(filter);
    }

    /**
     * False when the filter was not among the choosable ones, so nothing was removed.
     */
    public boolean removeChoosableFileFilter(FileFilter filter) {
        return chooser.removeChoosableFileFilter(filter);
    }

    /**
     * Leaves only the accept-all filter in the list.
     */
    public void resetChoosableFileFilters() {
        chooser.resetChoosableFileFilters();
    }

    public FileFilter[] getChoosableFileFilters() {
        return chooser.getChoosableFileFilters();
    }

    public void setFileFilter(FileFilter filter) {
        chooser.setFileFilter(filter);
    }

    public File getCurrentDirectory() {
        return chooser.getCurrentDirectory();
    }

    public void setCurrentDirectory(File directory) {
        chooser.setCurrentDirectory(directory);
    }

    public File getSelectedFile() {
        return chooser.getSelectedFile();
    }

    public void setSelectedFile(File file) {
        chooser.setSelectedFile(file);
    }

    public void setDialogTitle(String title) {
        chooser.setDialogTitle(title);
    }

    public void setDialogType(int type) {
        chooser.setDialogType(type);
    }

    public void setFileSelectionMode(int mode) {
        chooser.setFileSelectionMode(mode);
    }

    public void setApproveButtonText(String text) {
        chooser.setApproveButtonText(text);
    }

    /** Shows the dialog; 0 when a file was approved, as JFileChooser answers. */
    public int showDialog(Component parent) {
        // A null approve text keeps what setApproveButtonText or the dialog type set; cancelling
        // answers 1 and an error -1.
        return chooser.showDialog(parent, null);
    }
}
