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
}
