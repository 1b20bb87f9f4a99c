/*
 * Looks up the VcsProject or VcsFile for a directory or file, given either as a VirtualFile or a
 * java.io.File, and enumerates the known projects. getRoots and getFile delegate to the abstract
 * methods.
 */
package unnamed;

import com.cyrenia.together.service.io.VirtualFile;

import java.io.File;
import java.util.Enumeration;

public interface VcsFileLookup {

    VcsProject findProject(VirtualFile dir);

    VcsProject findProject(File file);

    VcsFile findFile(VirtualFile file);

    VcsFile findFile(File file);

    Enumeration getProjects();


    /** The version-controlled roots (the projects). */
    default Enumeration getRoots() {
        return getProjects();
    }

    /** Same as findFile(File). */
    default VcsFile getFile(File file) {
        return findFile(file);
    }
}
