/*
 * Defines the %PROJECT_DIRECTORY% macro, which yields the canonical URL of the directory that
 * contains the current project's file.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.component.query.StringQuery;
import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.project.ProjectAccess;

public class ProjectDirectoryQuery extends StringQuery
{
    public Object execute( final Context c )
    {
        final VirtualFile projectFile = ProjectAccess.getProject().getVirtualFile();
        // A project without a virtual file yields null instead of reaching getParent().
        if( projectFile == null )
        {
            return null;
        }
        return projectFile.getParent().getCanonicalURL();
    }

    public static void register()
    {
        QueryManager.getInstance().registerMacro( new ProjectDirectoryQuery(), "%PROJECT_DIRECTORY%", new Class[] { } );
    }
}
