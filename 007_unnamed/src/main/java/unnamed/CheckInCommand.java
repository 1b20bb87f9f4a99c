/*
 * Checks files into version control through the repository's provider, either for the whole
 * repository using the recursive option or for an explicit list of paths. Both paths pass the
 * comment and always-checkout arguments. A VcsProviderException is traced when info tracing is on
 * and returned as an ExecutionResult with its message; null means success. Options come from
 * project settings at construction, and isVisibleFor filters by the status bits for a path.
 */
package unnamed;

import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.openapi.vcs.VcsProviderException;

/**
 * Command to checkin folders/files to vcs
 *
 */
public class CheckInCommand  extends AbstractVcsCommand {
    public CheckInCommand(String name) {
        super(name);
        initOptions();
    }
    
    public VcsCommandResult execute(VcsFile repository, VcsCommandArgs args) {
        try {
            // A null path list, true as the fifth flag and the recursive argument select the whole
            // repository. Both flag arguments must be Booleans, or the casts throw outside this
            // catch.
            repository.getProvider().execCheckInFiles(null,
                args.getArgument(OPTION_COMMENT).toString(),
                ((Boolean)args.getArgument(OPTION_ALWAYS_CHECKOUT)).booleanValue(),
                false, true,
                ((Boolean)args.getArgument(OPTION_RECURSIVE)).booleanValue());
        }
        catch (VcsProviderException e) {
            if (VcsLog.infoEnabled)
                Diagnostic.trace(VcsLog.INFO_CATEGORY, e.getMessage());
            return new ExecutionResult(e.getMessage());
        }
        
        return null;
    }
    
    public VcsCommandResult executeOnFiles(VcsFile repository, VcsCommandArgs args, String[] filePaths) {
        try {
            // File check-in passes false for the last three flags, so the recursive option has no
            // effect here.
            repository.getProvider().execCheckInFiles(filePaths,
                args.getArgument(OPTION_COMMENT).toString(),
                ((Boolean)args.getArgument(OPTION_ALWAYS_CHECKOUT)).booleanValue(),
                false, false, false);
        }
        catch (VcsProviderException e) {
            if (VcsLog.infoEnabled)
                Diagnostic.trace(VcsLog.INFO_CATEGORY, e.getMessage());
            return new ExecutionResult(e.getMessage());
        }
        
        return null;
    }
    
    public boolean isApplicable(VcsFile repository) {
        return true;
    }
    
    public boolean isVisibleFor(VcsFile repository, String filePath) {
        if ((repository==null) || (!repository.isUnderControl()))
            return false;
        
        int status = repository.getStatus(filePath);
        
        // Example: status 3 has the 0x1 bit set and shows the command, status 2 hides it, status 0
        // shows it and -1 always hides it.
        if ((status==-1)
        || ((status != 0) && ((status & 1) == 0)))
            return false;
        else
            return true;
    }
    
    public void initOptions() {
        ProjectSettings prefs = ProjectSettings.getInstance();
        // Clearing first lets a repeated call rebuild the three options rather than add to the old
        // ones.
        getOptions().removeAllElements();
        getOptions().addElement(new DefaultCommandOption(OPTION_ALWAYS_CHECKOUT,  getOptionValue(OPTION_ALWAYS_CHECKOUT), prefs.getBoolean(KEY_ALWAYS_CHECKOUT)));
        
        String userComment = prefs.getString(KEY_COMMENT);
        if (userComment == null) {
            userComment = "Empty comment";
        }
        
        getOptions().addElement(new DefaultCommandOption(OPTION_COMMENT,  getOptionValue(OPTION_COMMENT), userComment, true));
        getOptions().addElement(new DefaultCommandOption(OPTION_RECURSIVE,  getOptionValue(OPTION_RECURSIVE), prefs.getBoolean(KEY_RECURSIVE)));
    }
}
