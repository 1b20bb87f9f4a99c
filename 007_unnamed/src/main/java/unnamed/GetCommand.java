/*
 * Fetches files from version control through the repository's provider, either for the whole
 * repository using the recursive option or for a given list of paths. It reads only the recursive
 * argument and builds only the recursive option; no comment is involved. Provider exceptions are
 * traced when info tracing is on and returned as an ExecutionResult; null means success.
 */
package unnamed;

import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.openapi.vcs.VcsProviderException;

/**
 * Command to get elements from vcs
 *
 */
public class GetCommand  extends AbstractVcsCommand
{
    public GetCommand(String name)
    {
        super(name);
        initOptions();
    }
    
    public VcsCommandResult execute(VcsFile repository, VcsCommandArgs args)
    {
        try {
            // Null paths with true as the second flag select the whole repository.
            // OPTION_RECURSIVE must be a Boolean, or the cast throws outside the catch.
            repository.getProvider().execGetFiles(null,
                true,
                ((Boolean)args.getArgument(OPTION_RECURSIVE)).booleanValue());
        }
        catch (VcsProviderException e) {
            if (VcsLog.infoEnabled)
                Diagnostic.trace(VcsLog.INFO_CATEGORY, e.getMessage());
            return new ExecutionResult(e.getMessage());
        }
        return null;
    }
    
    public VcsCommandResult executeOnFiles(VcsFile repository, VcsCommandArgs args, String[] filePaths)
    {
        try {
            // Exceptions from the provider come back as a failed result, traced when enabled.
            repository.getProvider().execGetFiles(filePaths, false, false);
        }
        catch (VcsProviderException e) {
            if (VcsLog.infoEnabled)
                Diagnostic.trace(VcsLog.INFO_CATEGORY, e.getMessage());
            return new ExecutionResult(e.getMessage());
        }
        return null;
    }
    
    public boolean isApplicable(VcsFile repository)
    {
        return true;
    }
    
    public boolean isVisibleFor(VcsFile repository, String filePath)
    {
        if ((repository==null) || (!repository.isUnderControl()))
            return false;
        
        int status = repository.getStatus(filePath);
        // Every status except -1 shows the command, including 0.
        return (status!=-1);
    }
    
    public void initOptions()
    {
        ProjectSettings prefs = ProjectSettings.getInstance();
        // The vector is cleared before adding, so repeated calls keep a single recursive option.
        getOptionVector().removeAllElements();
        getOptionVector().addElement(new DefaultCommandOption(OPTION_RECURSIVE,  getOptionName(OPTION_RECURSIVE), prefs.getBoolean(KEY_RECURSIVE)));
    }
}
