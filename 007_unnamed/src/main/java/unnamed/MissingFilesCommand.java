/*
 * Lists missing files: it refreshes the file, asks the provider to fill a Vector, and returns that
 * Vector in a successful result when the status is 0. Any other status, or a provider error, gives
 * a failed result with a fixed message. The command is never visible and has no options.
 */
package unnamed;

import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.openapi.vcs.VcsProviderException;

import java.util.Vector;

public class MissingFilesCommand extends AbstractVcsCommand {
    public MissingFilesCommand(String name) {
        super(name);
    }

    public VcsCommandResult executeCommand(VcsFile data, VcsCommandArgs args) {
        data.refresh();
        Vector missingFiles = new Vector();
        // Starts at 1, so a thrown exception leaves a failing status.
        int status = 1;
        try {
            status = data.getProvider().execGetMissingFiles(missingFiles);
        } catch (VcsProviderException e) {
            if (VcsLog.infoEnabled) {
                Diagnostic.trace("vcs.info", e.getMessage());
            }
        }
        if (status == 0) {
            return new ExecutionResult(true, missingFiles);
        }
        return new ExecutionResult("Error getting raw diff");
    }

    public VcsCommandResult executeCommandOnFiles(VcsFile data, VcsCommandArgs args, String[] files) {
        // Per-file runs do nothing.
        return null;
    }

    public boolean isAvailableFor(VcsFile file) {
        return true;
    }

    public boolean isVisibleFor(VcsFile file, String path) {
        return false;
    }

    public void initOptions() {
    }
}
