/*
 * Lets a handler report whether it applies to a ScriptModule and run it in an IdeContext.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeContext;

public interface ScriptHandler
{
    public boolean isApplicable( ScriptModule script );

    public boolean invokeScript( ScriptModule script, IdeContext context );
}
