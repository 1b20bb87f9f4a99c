package unnamed;

import com.cyrenia.together.service.io.VirtualFile;

import java.io.File;

/**
 * Resolves the files of source control projects.
 */
public interface VcsFileResolver extends VcsOperation {

	/**
	 * Null unless the project resolves to exactly one whole-directory entry, per the default
	 * implementation.
	 */
	File getFile(VcsFile2 project);

	VirtualFile getVirtualFile(VcsFile2 project);

	FileListModel getAllFiles();

	FileListModel getFiles(boolean recursive);
}
