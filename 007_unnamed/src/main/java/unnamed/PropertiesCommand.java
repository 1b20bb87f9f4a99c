/*
 * Opens the provider's property view for one versioned file. Provider errors are traced and
 * returned as a failed result, success gives null, and the project-wide run does nothing.
 */
package unnamed;

import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.openapi.vcs.VcsProviderException;

public class PropertiesCommand extends AbstractVcsCommand {

    public PropertiesCommand(String name) {
        super(name);
    }

    public VcsCommandResult executeCommand(VcsFile data, VcsCommandArgs args) {
        return null;
    }

    public VcsCommandResult executeCommandOnFiles(VcsFile data, VcsCommandArgs args, String[] files) {
        try {
            // Only files[0] is used, so the array needs at least one path.
            data.getProvider().execShowFileProperties(files[0]);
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
    }

}
