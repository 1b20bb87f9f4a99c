package unnamed;

import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.together.service.io.VirtualFile;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringReader;

/**
 * <code>DoubleFileDiffViewFactory</code> is responsible for creation of <code>DiffView</code>s.
 * 
 */
public class DoubleFileDiffViewFactory implements DiffViewFactory {
	
	/**
	 * The default registration passes the same string as this factory's registry key; getId
	 * returns it.
	 */
	public String id;
	
	public DoubleFileDiffViewFactory(String id) {
		super();
		this.id = id;
	}

//DiffViewFactory implementation		
	
	public DialogHost createView(VirtualFile file, DiffChunk[] modifications) {
		try {
			// Every overload that takes chunks ends in the reader overload, so the DiffPanel is
			// built in one place.
			return createView(new BufferedReader(file.getReader(this, true)), modifications);
		}
		catch(IOException e) {
			// An IOException is traced and null returned, so callers must handle a null view
			// instead of an exception.
			Diagnostic.trace("diff", "DoubleFileDiffViewFactory.createView(VirtualFile, FileDiffModification[]): IOException " + e);
			return null;
		}
	}
	
	public DialogHost createView(BufferedReader reader, DiffChunk[] modifications) {
		return new DiffPanel(reader, modifications);
	}

	public DialogHost createView(File file, DiffChunk[] modifications) {
		try {
			// FileReader reads with the platform default encoding; a missing file is traced and
			// yields null.
			return createView(new BufferedReader(new FileReader(file)), modifications);
		}
		catch(FileNotFoundException e) {
			Diagnostic.trace("diff", "DoubleFileDiffViewFactory.createView(File, FileDiffModification[]): FileNotFoundException " + e);
			return null;
		}
	}

	public DialogHost createView(String text) {
		// Text without chunks goes to DiffPanel's text constructor, which DiffViewOpener uses for
		// unparsed output.
		return new DiffPanel(text);
	}
	
	public DialogHost createView(String text, DiffChunk[] modifications) {
		// The text is read from memory, so this path has no IOException to catch.
		StringReader sReader = new StringReader(text);
		return createView(new BufferedReader(sReader), modifications);		
   }

	/**
	 * Returns name of factory.
	 * @return - factory name
	 */	
	public String getId() {
		return id;
	}
}
