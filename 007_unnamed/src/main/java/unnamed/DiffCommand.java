/*
 * Opens the provider's diff view for a single file, with ignore-case and ignore-space flags taken
 * from arguments 6 and 7. Both options are rebuilt in the constructor from project settings.
 * Provider errors are traced and returned as a failed result, success gives null, and the
 * project-wide form does nothing.
 */
package unnamed;

import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.openapi.vcs.VcsProviderException;

public class DiffCommand extends AbstractVcsCommand {
    public DiffCommand(String name) {
        super(name);
        initOptions();
    }

    @Override
    public VcsCommandResult executeCommand(VcsFile data, VcsCommandArgs args) {
        return null;
    }

    public VcsCommandResult executeCommandOnFiles(VcsFile data, VcsCommandArgs args, String[] files) {
        try {
            // Only files[0] is diffed, so at least one path is needed; arguments 6 and 7 must hold
            // Booleans.
            data.getProvider().execShowFileDiff(files[0], (Boolean) args.getArgument(6),
                    (Boolean) args.getArgument(7));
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

    /**
     * Options are cleared first, so calling this again does not duplicate them.
     */
    public void initOptions() {
        ProjectSettings settings = ProjectSettings.getInstance();
        getOptions().removeAllElements();
        getOptions().addElement(
                new DefaultCommandOption(6, getOptionValue(6), settings
                        .getBoolean("vcs.cmdoption.diff.ignorecase")));
        getOptions().addElement(
                new DefaultCommandOption(7, getOptionValue(7), settings
                        .getBoolean("vcs.cmdoption.diff.ignorespace")));
    }
}
