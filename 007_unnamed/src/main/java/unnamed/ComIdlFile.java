/*
 * IDL file variant whose short name is "comidl"; clone copies into a fresh ComIdlFile, so the copy
 * keeps this type.
 */
package unnamed;

import com.cyrenia.together.service.io.VirtualFile;

public class ComIdlFile extends IdlFile {
	public ComIdlFile() {
		super();
	}
	
	public ComIdlFile(VirtualFile virtualFile) {
		super(virtualFile);
	}


	

	public Object clone() {
		return copyTo(new ComIdlFile());
	}


	public String getShortName2() {
		return "comidl";
	}

}
