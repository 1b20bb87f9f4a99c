/*
 * Unlocks files through the provider, for the whole project or for an explicit list. The recursion
 * option, id 4, comes from the "vcs.cmdoption.recursive" setting at construction and is read back
 * from argument 4 only in the project-wide run.
 */
package unnamed;

import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.openapi.vcs.VcsProviderException;

/**
 * Unlocks the project or given files; provider errors are traced and returned as a failed result.
 */
public class UnlockCommand extends AbstractVcsCommand {

    public UnlockCommand(String name) {
        super(name);
        this.initOptions();
    }

    public VcsCommandResult executeCommand(VcsFile data, VcsCommandArgs args) {
        try {
            // No file list and true mean the whole project; argument 4 must hold a Boolean and
            // decides recursion.
            data.getProvider().execUnLockFiles(null, true, (Boolean) args.getArgument(4));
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
            // Unlocks just the listed files, with both flags false.
            data.getProvider().execUnLockFiles(files, false, false);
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
        // Clearing first keeps a single option when this runs again.
        getOptions().removeAllElements();
        getOptions().addElement(
                new DefaultCommandOption(4, getOptionValue(4), settings
                        .getBoolean("vcs.cmdoption.recursive")));
    }

}
