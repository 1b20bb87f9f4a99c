package unnamed;

import com.cyrenia.together.service.io.enum_.VirtualFileEnumeration;

import java.util.Enumeration;

/**
 * An operation that can list its files per VCS project.
 */
public interface FileListModel extends VcsOperation {
    Enumeration getFilesFor(VcsFile2 vcsProject);

    VirtualFileEnumeration enumerateFiles(VcsFile2 vcsProject);
}
