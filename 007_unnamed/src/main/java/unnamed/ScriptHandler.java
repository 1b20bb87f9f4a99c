package unnamed;

import com.cyrenia.openapi.ide.IdeContext;

/**
 * Handles the scripts for which isApplicable returns true.
 */
public interface ScriptHandler
{
    public boolean isApplicable( Script2 script );

    public boolean invokeScript( Script2 script, IdeContext context );
}
