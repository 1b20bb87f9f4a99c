package unnamed;

import com.cyrenia.together.service.io.VirtualFile;

import java.io.BufferedReader;
import java.io.File;

/**
 * <code>DiffViewFactory</code> is responsible for creation of <code>DiffView</code>s.
 * 
 */
public interface DiffViewFactory {

	/**
	 * Creates diff view with <code>VirtualFile</code> object
	 * as contents and <code>FileDiffModification</code>s array.
	 */
	public DiffView createView(VirtualFile file, DiffModification[] diffModifications);
	
	/**
	 * Creates diff view with <code>BufferedReader</code> object
	 * as contents and <code>FileDiffModification</code>s array.
	 */
	public DiffView createView(BufferedReader reader, DiffModification[] diffModifications);

	/**
	 * Creates diff view with <code>File</code> object
	 * as contents and <code>FileDiffModification</code>s array.
	 */
	public DiffView createView(File file, DiffModification[] diffModifications);
	
	/**
	 * Creates diff view with <code>String</code> object
	 * as contents.
	 */
	public DiffView createView(String text);

	/**
	 * Creates diff view with <code>String</code> object
	 * as contents and <code>FileDiffModification</code>s array.
	 */
	public DiffView createView(String text, DiffModification[] diffModifications);

}
