package unnamed;

import com.cyrenia.together.service.io.VirtualFile;

import java.io.BufferedReader;
import java.io.File;

/**
 * <code>DiffViewFactory</code> is responsible for creation of <code>DialogHost</code>s.
 * 
 */
public interface DiffViewFactory {

	/**
	 * Creates diff view with <code>VirtualFile</code> object
	 * as contents and <code>FileDiffModification</code>s array.
	 */
	public DialogHost createView(VirtualFile file, DiffChunk[] diffModifications);
	
	/**
	 * Creates diff view with <code>BufferedReader</code> object
	 * as contents and <code>FileDiffModification</code>s array.
	 */
	public DialogHost createView(BufferedReader reader, DiffChunk[] diffModifications);

	/**
	 * Creates diff view with <code>File</code> object
	 * as contents and <code>FileDiffModification</code>s array.
	 */
	public DialogHost createView(File file, DiffChunk[] diffModifications);
	
	/**
	 * Creates diff view with <code>String</code> object
	 * as contents.
	 */
	public DialogHost createView(String text);

	/**
	 * Creates diff view with <code>String</code> object
	 * as contents and <code>FileDiffModification</code>s array.
	 */
	public DialogHost createView(String text, DiffChunk[] diffModifications);

}
