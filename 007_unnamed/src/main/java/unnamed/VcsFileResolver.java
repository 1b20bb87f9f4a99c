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
	File getFile(VcsProject project);

	VirtualFile getVirtualFile(VcsProject project);

	FileListModel getAllFiles();

	FileListModel getFiles(boolean recursive);

	/** Adds a plain file (a project folder, say) to the files the operation works on. */
	void trackFile(File file);

	/** Same as trackFile(File). */
	default void addFile(File file) {
		trackFile(file);
	}
}
