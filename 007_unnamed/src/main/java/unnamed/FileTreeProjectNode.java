package unnamed;

import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.project.ProjectAccess;

/**
 * The open project's node at the top of the file tree: the project directory, labelled with the
 * project's name. The children it shows are registered with the updater that keeps the tree in
 * step with file events.
 */
public class FileTreeProjectNode extends FileTreeNode {

    public VfsUpdater updater;

    public FileTreeProjectNode(VfsUpdater updater, EnumerationList model) {
        super(ProjectAccess.getProject().getProjectDirectory(), projectName(), null, model);
        this.updater = updater;
    }

    /** The name of the project file without its extension, or null for the directory name. */
    private static String projectName() {
        VirtualFile projectFile = ProjectAccess.getProject().getVirtualFile();
        if (projectFile == null) {
            return null;
        }
        String name = projectFile.getShortName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /** Fills the node like any directory node and lets the updater watch the new children. */
    public void collapse() {
        boolean empty = getChildCount2() == 0;
        super.collapse();
        if (empty && updater != null) {
            updater.nodeRemoved(this);
        }
    }
}
