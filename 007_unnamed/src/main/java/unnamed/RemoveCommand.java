/*
 * Removes files from version control through the repository's provider, passing the comment and
 * remove-local arguments for a given list of paths. The whole-repository execute makes no provider
 * call and returns null. Provider exceptions come back as an ExecutionResult with their message,
 * and null means success. Visibility needs a repository under control and a status other than -1,
 * unless the provider id is SCC.
 */
package unnamed;

import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.openapi.vcs.VcsProviderException;

/**
 * Command to remove elements from vcs
 *
 */
public class RemoveCommand  extends AbstractVcsCommand
{
    public RemoveCommand(String name)
    {
        super(name);
        initOptions();
    }
    
    public VcsCommandResult execute(VcsFile repository, VcsCommandArgs args)
    {
        return null;
    }
    
    public VcsCommandResult executeOnFiles(VcsFile repository, VcsCommandArgs args, String[] filePaths)
    {
        try {
            // The remove-local argument is passed as a Boolean object without unboxing. The
            // comment argument must be non-null, or toString throws outside the catch.
            repository.getProvider().execRemoveFiles(filePaths,
                args.getArgument(OPTION_COMMENT).toString(),
                (Boolean)args.getArgument(OPTION_REMOVE_LOCAL));
        }
        catch (VcsProviderException e) {
            // Failures are traced only when info tracing is on and reach the caller as a failed
            // result.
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
        
        // an SCC provider allows removal even when the file status is unknown
        return (repository.getStatus(filePath)!=-1 || (repository.getVcsProvider().getID().equals("SCC")));
    }
    
    public void initOptions()
    {
        ProjectSettings prefs = ProjectSettings.getInstance();
        getOptionVector().removeAllElements();
        // Unlike the add, check-in and check-out commands, this one hands the comment default to
        // getString. Remove-local defaults to true when it is unset.
        getOptionVector().addElement(new DefaultCommandOption(OPTION_COMMENT,  getOptionName(OPTION_COMMENT), prefs.getString(KEY_COMMENT, "Empty comment")));
        getOptionVector().addElement(new DefaultCommandOption(OPTION_REMOVE_LOCAL,  getOptionName(OPTION_REMOVE_LOCAL), prefs.getBoolean(KEY_REMOVE_LOCAL, true)));
    }
}
