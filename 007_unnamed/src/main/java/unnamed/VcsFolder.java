package unnamed;

import java.io.File;

/**
 * A subdirectory entry of a VCS project; rescan reads its file statuses again after the
 * directory changed on disk (e.g. was renamed).
 */
public class VcsFolder extends VcsFile {
    public VcsFolder(VcsProject project, File directory, String projectName) {
        super(project, directory, projectName);
    }

    public void rescan() {
        refresh();
    }
}
