/*
 * Exposes the imports of one file as a container. Listing wraps the file's own import enumeration
 * and turns each entry into a SciJavaImport proxy on demand. Pasting adds a new import to the file
 * only after canPaste has rejected read-only files, objects that are not imports, anchors from
 * elsewhere and import texts that already exist. The file is held in one field that every method
 * reads, and every successful paste marks that file modified.
 */
package com.cyrenia.together.impl.sci;

import com.cyrenia.openapi.sci.SciJavaImport;
import com.cyrenia.openapi.sci.SciJavaImportList;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.enum_.SciJavaImportEnumeration;
import com.cyrenia.openapi.sci.enum_.SciObjectEnumeration;
import com.cyrenia.together.impl.sci.enum_.SciJavaImportEnumerationAdapter;

import java.util.Enumeration;

import unnamed.AskFile;
import unnamed.AskImport;

public class SciJavaImportListImpl implements SciJavaImportList{
	public SciFileBase mySciFile;

	public SciJavaImportListImpl(SciFileBase sciFile){
		this.mySciFile=sciFile;
	}

	/** */
	public boolean canPaste(SciObject object,/*nullable*/SciObject anchor,boolean addAtEnd){
		if (mySciFile.isReadOnly()){
			return false;
		}
		if (!(object instanceof SciJavaImport)){
			return false;
		}
		// An anchor must be an import proxy belonging to this same file; a null anchor skips both
		// checks.
		if (anchor!=null){ // requested to be added at anchor
			if (!(anchor instanceof SciJavaImportBase)){
				return false;
			}
			if (mySciFile!=anchor.getContainingFile()){ // require that container is this
				return false;
			}
		}
		Enumeration imports=((AskFile)(mySciFile.getAskFile())).imports();
		String toAdd=((SciJavaImport)object).getImportText();
		if (Diagnostic.DEBUG)
			Diagnostic.out("can paste import: "+toAdd);
		// A null import text is refused here before the scan, so the equals call below never runs
		// on null.
		if (toAdd==null){ // means invalid import
			return false;
		}
		while (imports.hasMoreElements()){
			AskImport existing=(AskImport)(imports.nextElement());
			if (Diagnostic.DEBUG)
				Diagnostic.out("   there is import: "+existing.getImportText());
			// Comparison is exact string equality, so "java.util.*" does not count as a duplicate
			// of "java.util.Vector"; both may be present.
			if (toAdd.equals(existing.getImportText())){
				return false; // import with this name already exists
			}
		}
		return true;
	}

	//
	// SciJavaImportList
	//

	/** */
	public SciJavaImportEnumeration imports(){
		final Enumeration imports=((AskFile)(mySciFile.getAskFile())).imports();
		return new SciJavaImportEnumerationAdapter(){
			public boolean hasMoreElements(){
				return imports.hasMoreElements();
			}
			public SciJavaImport nextSciJavaImport(){
				return com.cyrenia.together.impl.sci.Factory.createJavaImport(mySciFile,(AskImport)imports.nextElement());
			}
		};
	}

	//
	// SciContainer
	//

	/** */
	public SciObjectEnumeration objects(){
		return imports();
	}

	/** Adds the import to the file; positioning at an anchor is not implemented. */
	public SciObject paste(SciObject object,/*nullable*/SciObject anchor,boolean addAtEnd){
		if (!canPaste(object,anchor,addAtEnd)){
			Diagnostic.trace("can not paste!");
			return null;
		}else{
			if (anchor!=null){
				Diagnostic.methodNotImplemented("for anchor != null");
			}
			String addName=((SciJavaImport)object).getImportText();
			AskImport askImport=((AskFile)(mySciFile.getAskFile())).addImport(addName);
			Util.markModifiedRecursively(mySciFile);
			return com.cyrenia.together.impl.sci.Factory.createJavaImport(mySciFile,askImport);
		}
	}

}
