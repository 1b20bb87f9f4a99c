package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.component.query.StringQuery;
import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.project.ProjectAccess;

/**
 * Macro needing no context that yields the open project's name: the short name of its project
 * file without the extension; null when no project file is open.
 */
public class ProjectNameQuery extends StringQuery
{
    public Object execute( final Context c )
    {
        final VirtualFile projectFile = ProjectAccess.getProject().getVirtualFile();
        if( projectFile == null )
        {
            return null;
        }
        String name = projectFile.getShortName();
        int dot = name.lastIndexOf( '.' );
        return dot > 0 ? name.substring( 0, dot ) : name;
    }

    public static void register()
    {
        QueryManager.getInstance().registerMacro( new ProjectNameQuery(), "%PROJECT_NAME%", new Class[] { } );
    }
}
