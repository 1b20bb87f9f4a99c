/*
 * Updates files through the provider, either the whole project with recursion from argument 4 or
 * an explicit list without it. The recursion option is seeded from the "vcs.cmdoption.recursive"
 * setting, and visibility excludes versioned files whose status has bit 32 set.
 */
package unnamed;

import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.openapi.vcs.VcsProviderException;

/**
 * Update command; failures are traced and returned as a failed result, success as null.
 */
public class UpdateCommand extends AbstractVcsCommand {

    public UpdateCommand(String name) {
        super(name);
        initOptions();
    }

    public VcsCommandResult executeCommand(VcsFile data, VcsCommandArgs args) {
        try {
            // No list and true mean the whole project; argument 4 must hold a Boolean.
            data.getProvider().execUpdateFiles(null, true, (Boolean) args.getArgument(4));
        } catch (VcsProviderException e) {
            if (VcsLog.infoEnabled) {
                Diagnostic.trace("vcs.info", e.getMessage());
            }
            return new ExecutionResult(e.getMessage());
        }
        return null;
    }

    public VcsCommandResult executeCommandOnFiles(VcsFile data, VcsCommandArgs args, String[] files) {
        try {
            // Updates only the listed files, without recursion.
            data.getProvider().execUpdateFiles(files, false, false);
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

    public boolean isVisibleFor(VcsFile file, String path) {
        if (file != null) {
            if (!file.isVersioned()) {
                return false;
            }
            // A status of -1 hides the command before the bit test.
            int status = file.getStatus(path);
            if (status != -1) {
                // Status 33 has bit 32 set (33 & 32 = 32), so the command is hidden; status 1
                // gives 0, and the command shows.
                if ((status & 32) != 0) {
                    return false;
                }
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
