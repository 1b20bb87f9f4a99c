package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.component.query.StringQuery;
import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.project.ProjectAccess;

/**
 * Macro needing no context that yields the URL of the open project's file (the .tpr itself, where
 * %PROJECT_DIRECTORY% gives its folder); null when no project file is open.
 */
public class ProjectPathQuery extends StringQuery
{
    public Object execute( final Context c )
    {
        final VirtualFile projectFile = ProjectAccess.getProject().getVirtualFile();
        if( projectFile == null )
        {
            return null;
        }
        return projectFile.getCanonicalURL();
    }

    public static void register()
    {
        QueryManager.getInstance().registerMacro( new ProjectPathQuery(), "%PROJECT_PATH%", new Class[] { } );
    }
}
