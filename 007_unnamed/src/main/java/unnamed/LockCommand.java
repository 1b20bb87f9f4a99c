/*
 * Locks files through the provider, for the whole project or for an explicit list. Argument 4,
 * seeded as an option from the "vcs.cmdoption.recursive" setting, controls recursion only in the
 * project-wide run.
 */
package unnamed;

import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.openapi.vcs.VcsProviderException;

/**
 * Locks the project or given files; provider errors are traced and returned as a failed result.
 */
public class LockCommand extends AbstractVcsCommand {

    public LockCommand(String name) {
        super(name);
        initOptions();
    }

    public VcsCommandResult executeCommand(VcsFile data, VcsCommandArgs args) {
        try {
            // No file list and true mean the whole project; argument 4 decides recursion and must
            // hold a Boolean.
            data.getProvider().execLockFiles(null, true, (Boolean) args.getArgument(4));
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
            // Locks just the listed files, with both flags false.
            data.getProvider().execLockFiles(files, false, false);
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
     * Hidden for unversioned files and for paths whose status is -1.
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
        // Clearing first keeps a single option on repeated calls.
        getOptions().removeAllElements();
        getOptions().addElement(new DefaultCommandOption(4, getOptionValue(4), settings.getBoolean("vcs.cmdoption.recursive")));
    }

}
