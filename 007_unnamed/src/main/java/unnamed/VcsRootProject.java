package unnamed;

import java.io.File;

/**
 * The version control project of a project root, or of a directory outside the roots that was
 * tagged with a VCS project name.
 */
public class VcsRootProject extends VcsProject {
    public VcsRootProject(File root, String projectName) {
        super(root, projectName);
    }
}
