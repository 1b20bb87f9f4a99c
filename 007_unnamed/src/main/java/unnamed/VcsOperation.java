package unnamed;

import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.io.enum_.VirtualFileEnumeration;

import java.util.Enumeration;

/**
 * One version control command prepared for a set of files: the files, grouped by VCS project,
 * the option values the user chose, and running it with or without the dialog.
 */
public interface VcsOperation extends VcsCommandArgs {
    VcsCommand getCommand();

    VcsCommand getDescriptor();

    Object getOption(int id);

    void setOption(int id, Object value);

    void openAdvancedOptions();

    void setFile(VirtualFile file);

    void clear();

    void clearFiles();

    void reset();

    boolean hasFiles();

    boolean isApplicable();

    boolean isAvailable();

    boolean isRunnable();

    /** Asks the user in a dialog, then runs. */
    void perform();

    void executeAdd();

    /** Runs at once, without a dialog. */
    void execute();

    void runSilently();

    void runCommands();

    void start();

    VcsCommandResult executeOn(VirtualFile file);

    VcsCommandResult getResult(VirtualFile file);

    VirtualFileEnumeration getVirtualFiles();

    VirtualFileEnumeration getSelectedFiles();

    Enumeration getFileEnumeration();

    Enumeration getFileEntries();

    // ---- names the actions and queries use

    /** Replaces the files of the operation with the given ones. */
    default void setFiles(VirtualFileEnumeration files) {
        clearFiles();
        while (files != null && files.hasMoreElements())
            setFile(files.nextVirtualFile());
    }

    /** Adds a file to the operation. */
    default void addFile(VirtualFile file) {
        setFile(file);
    }

    /** Runs the operation with its dialog (from the event thread). */
    default void runOnEdt() {
        perform();
    }

    /** Runs the operation without a dialog, in the calling thread. */
    default void runInline() {
        runSilently();
    }

    /** The file entries of the operation. */
    default Enumeration getEntries() {
        return getFileEntries();
    }

    /** Whether the operation can run now. */
    default boolean isReady() {
        return isRunnable();
    }

    /** Sets an option of the command (same as setOption). */
    default void setProperty(int id, Object value) {
        setOption(id, value);
    }
}
