/*
 * Adds files to version control through the repository's provider, with option values taken from
 * project settings when the command is built. Only executeOnFiles calls the provider, and it
 * passes the comment and always-checkout arguments. The command is visible only for a repository
 * under control whose status for the path is 0 or -1.
 */
package unnamed;

import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.openapi.vcs.VcsProviderException;

/**
 * Command to add elements to vcs
 *
 */
public class AddCommand  extends AbstractVcsCommand
{
    public AddCommand(String name)
    {
        super(name);
        // initOptions clears the option vector before adding, so a later call replaces the two
        // options instead of appending duplicates.
        initOptions();
    }
    
    public VcsCommandResult execute(VcsFile repository, VcsCommandArgs args)
    {
        // There is no provider call for the whole repository; it returns null, the same value a
        // successful file add gives.
        return null;
    }
    
    public VcsCommandResult executeOnFiles(VcsFile repository, VcsCommandArgs args, String[] filePaths)
    {
        try {
            // The comment argument must be non-null and the always-checkout argument must be a
            // Boolean. Otherwise toString or the cast throws, and this catch does not handle those
            // exceptions.
            repository.getProvider().execAddFiles(filePaths,
                null,
                args.getArgument(OPTION_COMMENT).toString(),
                ((Boolean)args.getArgument(OPTION_ALWAYS_CHECKOUT)).booleanValue(),
                false);
        }
        catch (VcsProviderException e) {
            // Provider failures are traced when info tracing is on and come back as a failed
            // result; null means success.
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
        // Example: status 0 or -1 shows the command, while status 1 hides it.
        return (status==0) || (status==-1);
    }
    
    public void initOptions()
    {
        ProjectSettings prefs = ProjectSettings.getInstance();
        getOptionVector().removeAllElements();
        getOptionVector().addElement(new DefaultCommandOption(OPTION_ALWAYS_CHECKOUT,  getOptionName(OPTION_ALWAYS_CHECKOUT), prefs.getBoolean(KEY_ALWAYS_CHECKOUT)));
        String userComment = prefs.getString(KEY_COMMENT);
        if (userComment == null) {
            userComment = "Empty comment";
        }
        
        getOptionVector().addElement(new DefaultCommandOption(OPTION_COMMENT,  getOptionName(OPTION_COMMENT), userComment, true));
    }
}
