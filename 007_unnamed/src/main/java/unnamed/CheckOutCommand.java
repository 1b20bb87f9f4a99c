/*
 * Checks files out of version control through the repository's provider: execute covers the whole
 * repository with the recursive argument, and executeOnFiles covers the given paths. Provider
 * exceptions become an ExecutionResult holding the message and are traced when info tracing is on;
 * null means success. Unlike check-in, no always-checkout option is built or read, only comment
 * and recursive.
 */
package unnamed;

import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.openapi.vcs.VcsProviderException;

/**
 * Command to checkout folders/files from vcs
 *
 */
public class CheckOutCommand  extends AbstractVcsCommand
{
    public CheckOutCommand(String name)
    {
        super(name);
        initOptions();
    }
    
    public VcsCommandResult execute(VcsFile repository, VcsCommandArgs args)
    {
        try {
            // Whole-repository checkout passes null paths, true as the third flag and recursion
            // from args. OPTION_RECURSIVE must be a Boolean, or the cast throws past the catch.
            repository.getProvider().execCheckOutFiles(null,
                args.getArgument(OPTION_COMMENT).toString(), true,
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
            repository.getProvider().execCheckOutFiles(filePaths,
                args.getArgument(OPTION_COMMENT).toString(), false, false);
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
        
        // visible for status 0, or when bit 0x2 is set and bit 0x20 is clear
        if ((status==-1)
        || ((   (status!=0) && (((status & 2)  == 0) || ((status & 0x20)  != 0)))))
            return false;
        else
            return true;
    }
    
    public void initOptions()
    {
        ProjectSettings prefs = ProjectSettings.getInstance();
        getOptions().removeAllElements();
        
        String userComment = prefs.getString(KEY_COMMENT);
        // A missing comment setting falls back to the fixed text, so the comment option always
        // holds a String and is built flagged.
        if (userComment == null) {
            userComment = "Empty comment";
        }
        
        getOptions().addElement(new DefaultCommandOption(OPTION_COMMENT,  getOptionValue(OPTION_COMMENT), userComment, true));
        getOptions().addElement(new DefaultCommandOption(OPTION_RECURSIVE,  getOptionValue(OPTION_RECURSIVE), prefs.getBoolean(KEY_RECURSIVE)));
    }
}
