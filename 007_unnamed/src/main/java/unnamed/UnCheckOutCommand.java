/*
 * Undoes a checkout through the repository's provider, either for the whole repository using the
 * recursive option or for a list of paths. Both paths pass the remove-local argument. Provider
 * exceptions are traced when info tracing is on and come back as an ExecutionResult, and null
 * means success. Visibility uses the same status test as check-in.
 */
package unnamed;

import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.openapi.vcs.VcsProviderException;

/**
 * Command to undo the checkout of folders/files from vcs
 */
public class UnCheckOutCommand extends AbstractVcsCommand
{
    public UnCheckOutCommand(String name)
    {
        super(name);
        initOptions();
    }
    
    public VcsCommandResult execute(VcsFile repository, VcsCommandArgs args)
    {
        try {
            // Null paths, true as the third flag and recursion from args select the whole
            // repository. Both arguments must be Booleans, or the casts throw outside the catch.
            repository.getProvider().execUnCheckOutFiles(null,
                ((Boolean)args.getArgument(OPTION_REMOVE_LOCAL)).booleanValue(), true,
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
            repository.getProvider().execUnCheckOutFiles(filePaths,
                ((Boolean)args.getArgument(OPTION_REMOVE_LOCAL)).booleanValue(), false, false);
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
        
        // Example: status 1 or 3 shows the command, 2 or -1 hides it, and 0 shows it.
        if ((status==-1)
        || ((status != 0) && ((status & 1) == 0)))
            return false;
        else
            return true;
    }
    
    public void initOptions()
    {
        ProjectSettings prefs = ProjectSettings.getInstance();
        getOptionVector().removeAllElements();
        // Remove-local defaults to true when the setting is missing, while recursive uses
        // getBoolean without a default.
        getOptionVector().addElement(new DefaultCommandOption(OPTION_REMOVE_LOCAL,  getOptionName(OPTION_REMOVE_LOCAL), prefs.getBoolean(KEY_REMOVE_LOCAL, true)));
        getOptionVector().addElement(new DefaultCommandOption(OPTION_RECURSIVE,  getOptionName(OPTION_RECURSIVE), prefs.getBoolean(KEY_RECURSIVE)));
    }
}
