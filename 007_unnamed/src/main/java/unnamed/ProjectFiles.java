package unnamed;

import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.io.VirtualFileManager;

import java.io.IOException;

/**
 * Writes and resolves files on behalf of a project: the requestor handed to the file manager when
 * its files are written (VirtualFileWriterFactory), and the base against which relative file
 * names are resolved (FileResolveOperation).
 */
public class ProjectFiles {
    /** The folder relative names are resolved against (the project folder); may be null. */
    public VirtualFile baseDirectory;

    public ProjectFiles(VirtualFile baseDirectory) {
        this.baseDirectory = baseDirectory;
    }

    /**
     * The file of the name, relative names taken from the owner's base folder; null when the
     * name cannot be resolved.
     */
    public static VirtualFile resolveFile(ProjectFiles owner, VirtualFileManager fileManager, String filename) {
        try {
            if (owner != null && owner.baseDirectory != null)
                return fileManager.getVirtualFile(owner.baseDirectory, filename);
            return fileManager.getVirtualFile(filename);
        } catch (IOException e) {
            return null;
        }
    }
}
