/*
 * Expands to one part of the project file's location: the URL as given, parent, name, short name
 * or extension. The project file is used when the project is open or the context has no file
 * names. Otherwise, and whenever there is no project or project file, the result is the empty
 * string.
 */
package unnamed;

import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.project.Project;
import com.cyrenia.together.service.project.ProjectAccess;
import com.cyrenia.util.io.FileEx;

import java.util.Hashtable;

public class ProjectPathResolver implements ToolProvider {

    // constants
    public static final int PART_MASK          = 0x000000ff;
    public static final int PART_FULL          = 0;
    public static final int PART_PARENT        = 2;
    public static final int PART_NAME          = 3;
    public static final int PART_SHORT_NAME    = 4;
    public static final int PART_EXTENSION     = 5;

    public boolean flagged;
    public int pathPart; // one of the above PART_ constants

    public ProjectPathResolver(int pathPart) {
        // Unlike FilePathResolver, the value is stored unmasked, so a value with bits above the
        // low byte, e.g. 0x103, matches no part and reaches the assertion.
        this.pathPart = pathPart;
    }

    public String expand(IdeContext context, Hashtable properties) {
        Project project = ProjectAccess.getProject();
        String[] filenames = context.getFileNames();

        // A project that exists but is not open still supplies its file when the context has no
        // file names.
        if ((project != null && project.isOpen()) || filenames == null || filenames.length <= 0) {
            if (project != null) {
                VirtualFile projectFile = project.getVirtualFile();
                if (projectFile != null) {
                    return extractPathPart(projectFile.getCanonicalURL());
                }
            }
            return "";
        }

        String filename = "";
        return "";
    }

    private String extractPathPart(String pathname) {
        FileEx file = new FileEx(pathname);
        String path = null;
        switch (pathPart) {
        case PART_FULL:
                // The canonical URL is returned as is, without conversion to an absolute file
                // path.
                path = pathname;
            break;
        case PART_PARENT:
                path = file.getParent();
            break;
        case PART_NAME:
                path = file.getName();
            break;
        case PART_SHORT_NAME:
                path = file.getShortName();
                break;
        case PART_EXTENSION:
                path = file.getExtension();
            break;
        default:
            Diagnostic.assert_("toolLauncher","Unexpected path part",false);
        }
        if (path == null) {
            path = "";
        }

        return path;
    }

    public FileCleaner getOutputType() {
        return null;
    }
}
