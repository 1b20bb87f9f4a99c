/*
 * Registers the %DEFAULT_LANGUAGE% macro, which evaluates to the current project's "Language"
 * property and ignores the query context it is given.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.component.query.StringQuery;
import com.cyrenia.together.service.project.ProjectAccess;

public class DefaultLanguageQuery extends StringQuery
{
    public Object execute( final Context c )
    {
        return ProjectAccess.getProject().getProjectProperty( "Language" );
    }

    public static void register()
    {
        QueryManager.getInstance().registerMacro( new DefaultLanguageQuery(), "%DEFAULT_LANGUAGE%", new Class[] { } );
    }
}
