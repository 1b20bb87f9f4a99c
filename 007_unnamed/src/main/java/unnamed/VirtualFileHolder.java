package unnamed;

import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.io.query.VirtualFileOwner;

/**
 * Implementation of the {@link VirtualFileOwner} interface -- that can be used as return value of
 * virtual file queries.
 */
public class VirtualFileHolder implements VirtualFileOwner {

	/**
	 * May hold null; neither the constructor nor the setter checks the file.
	 */
	public VirtualFile file;
	
	/**
	 * Creates an instance of virtual file holder referencing the given file.
	 */
	public VirtualFileHolder(VirtualFile vfile){
		// Goes through the setter so a subclass overriding setVirtualFile also sees the initial
		// file.
		setVirtualFile(vfile);
	}
	
	/**
	 * Returns the virtual file hold by this instance.
	 */
	public VirtualFile getVirtualFile() {
		return file;
	}

	/**
	 * Changes the content of this holder.
	 *
	 * @param vfile the new virtual file to hold.
	 */
	public void setVirtualFile(VirtualFile vfile) {
		file = vfile;
	}
}
