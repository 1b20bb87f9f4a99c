/*
 * Adapts ProjectFiles.resolveFile to a one-argument operation by holding the file manager and the
 * owning ProjectFiles, so that each filename passed to execute is resolved against both.
 */
package unnamed;

import com.cyrenia.openapi.util.function.UnaryOperation;
import com.cyrenia.together.service.io.VirtualFileManager;

public final class FileResolveOperation
    implements UnaryOperation
{
    public final VirtualFileManager fileManager;
    public final ProjectFiles       owner;
    
    //---------------------------------------------------------------------
    
    public FileResolveOperation(final VirtualFileManager fileManager,
                                final ProjectFiles       owner)
    {
        this.fileManager = fileManager;
        this.owner       = owner;
    }

    //---------------------------------------------------------------------

    public Object execute(final Object filename)
    {
        // The argument must be a String or null; any other type fails here with
        // ClassCastException.
        return 
            ProjectFiles.resolveFile(owner, fileManager, (String)filename);
    }
}
