/*
 * Shows version history through the provider, either for the whole project or for an explicit file
 * list. The recursion option, id 4, is seeded from the "vcs.cmdoption.recursive" setting at
 * construction and read back from argument 4 in the project-wide run, while the file-list run
 * passes false for both flags.
 */
package unnamed;

import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.openapi.vcs.VcsProviderException;

/**
 * Shows history for the project or given files; provider errors are traced and returned as a
 * failed result.
 */
public class HistoryCommand extends AbstractVcsCommand {
    public HistoryCommand(String name) {
        super(name);
        initOptions();
    }

    public VcsCommandResult executeCommand(VcsFile data, VcsCommandArgs args) {
        try {
            // No file list and true ask for the whole project, recursive when argument 4 is true;
            // that argument must hold a Boolean.
            data.getProvider().execShowFilesHistory(null, true, (Boolean) args.getArgument(4));
        } catch (VcsProviderException e) {
            if (VcsLog.infoEnabled) {
                Diagnostic.trace("vcs.info", e.getMessage());
            }
            return new ExecutionResult(e.getMessage());
        }
        // Success gives null; only a provider error yields a result.
        return null;
    }

    public VcsCommandResult executeCommandOnFiles(VcsFile data, VcsCommandArgs args, String[] files) {
        try {
            // Shows history for the given files only, without recursion.
            data.getProvider().execShowFilesHistory(files, false, false);
        } catch (VcsProviderException e) {
            if (VcsLog.infoEnabled) {
                Diagnostic.trace("vcs.info", e.getMessage());
            }
            return new ExecutionResult(e.getMessage());
        }
        return null;
    }

    public boolean isAvailableFor(VcsFile file) {
        return true;
    }

    /**
     * Visible only for versioned files whose status for the path is not -1.
     */
    public boolean isVisibleFor(VcsFile file, String path) {
        if (file != null) {
            if (!file.isVersioned()) {
                return false;
            }
            if (file.getStatus(path) != -1) {
                return true;
            }
            return false;
        }
        return false;
    }

    public void initOptions() {
        ProjectSettings settings = ProjectSettings.getInstance();
        // Clearing first keeps the list at one option when this is called again.
        getOptions().removeAllElements();
        getOptions().addElement(new DefaultCommandOption(4, getOptionValue(4), settings.getBoolean("vcs.cmdoption.recursive")));
    }
}
