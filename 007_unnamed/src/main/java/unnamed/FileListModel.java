/*
 * Adds to a VCS operation the listing of its files for one VCS project.
 */
package unnamed;

import com.cyrenia.together.service.io.enum_.VirtualFileEnumeration;

import java.util.Enumeration;

public interface FileListModel extends VcsOperation {
    Enumeration getFilesFor(VcsProject vcsProject);

    VirtualFileEnumeration enumerateFiles(VcsProject vcsProject);
}
