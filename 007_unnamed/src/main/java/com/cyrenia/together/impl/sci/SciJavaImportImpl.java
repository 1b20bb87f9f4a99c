package com.cyrenia.together.impl.sci;

import com.cyrenia.openapi.sci.SciContainer;
import com.cyrenia.openapi.sci.SciFile;
import com.cyrenia.openapi.sci.SciJavaImport;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciScope;
import com.cyrenia.openapi.sci.SciTextPositions;

import unnamed.AskFile;
import unnamed.AskImport;

/**
 * Thin proxy over an AskImport inside a file; reads and writes go straight to the wrapped import.
 */
public class SciJavaImportImpl extends SciJavaImportBase{
	public SciFileBase mySciFile;
	public AskImport myAskImport;

	/**
	 * Creates a proxy for an existing import of the given file. No copy of the data is made.
	 */
	public SciJavaImportImpl(SciFileBase file, AskImport askImport){
		this.mySciFile=file;
		this.myAskImport=askImport;
	}

	/** Can replace an import with another import unless read-only. */
	public boolean canReplace(SciObject object){
		// Any SciJavaImport is accepted, including light ones that belong to no file.
		if (isReadOnly()){
			return false;
		}else if (!(object instanceof SciJavaImport)){
			return false;
		}else{
			return true;
		}
	}

	/**
	 * Checks if it is ok to set new import text for this import object.
	 * <PRE>
	 * <u><b>Parameter:</b></u> text The import body/text to be set. The import text must be a valid import
	 * declaration without the 'import ' prefix and ';' postfix. Thus "java.util.Vector"
	 * or "java.util.*" are both valid import declarations.
	 * <u><b>Returns:</b></u> true iff this import already has the given body/text. false iff the
	 * file is read-only. Otherwise true iff the given text is a valid import text.
	 * </PRE>
	 */
	public boolean canSetImportText(String text){
		// Setting the same text is allowed even when the file is read-only, because nothing
		// changes.
		if (com.cyrenia.openapi.util.Comparing.equal(getImportText(),text)){ // also checks null
			return true; // no change
		}else if (isReadOnly()){
			return false;
		}else{
			// Text is checked without the "import " prefix and ";" suffix, e.g. "java.util.*".
			return SyntaxChecker.isValidJavaImportText(text);
		}
	}
	//
	// SciElement
	//

	/** Copies this java import as a light import. */
	public SciObject copy(){
		// The copy holds only the text, so it stays valid after this import is removed.
		return new SciJavaImportLightImpl(getImportText());
	}

	/**
	 * Delete this java import from its containing file.
	 */
	public void delete(boolean detectGhost){
		// Refusals are traced and ignored rather than thrown.
		if (!canDelete()){
			Diagnostic.trace("can not delete!");
			return;
		}else{
			((AskFile)mySciFile.getAskFile()).removeImport(myAskImport);
			mySciFile.markModified();
		}
	}

	/** */
	public AskImport getAskImport(){
		return myAskImport;
	}

	/** Returns this java import's containing file. */
	public SciFile getContainingFile(){
		return mySciFile;
	}

	/**
	 * Returns containing scope of this java import
	 */
	public SciScope getContainingScope(){
		return mySciFile;
	}

	//
	// SciJavaImport
	//

	/** Returns this import's text. */
	public String getImportText(){
		return myAskImport.getImportText();
	}

	/** Returns the position of the text. */
	public SciTextPositions getPositions(){
		return com.cyrenia.together.impl.sci.Util.getPositions(myAskImport,mySciFile.getAskFile());
	}

	//
	// SciObject
	//

	/**
	 * Returns the source text of this import.
	 */
	public String getText(){
		return com.cyrenia.together.impl.sci.Util.getText(this);
	}

	//
	// SciElement
	//

	/** Marks the file containing this java import as modified. */
	public void markModified(){
		com.cyrenia.together.impl.sci.Util.markModifiedRecursively(mySciFile);
	}

	//
	// SciElement
	//

	/**
	 * Pastes the given import into the import list at this import's position and deletes this import.
	 */
	public SciObject replace(SciObject object){
		if (!canReplace(object)){
			Diagnostic.trace("can not replace!");
			return null;
		}else{
			// The new import is pasted before this one is deleted so that the anchor still exists
			// when it is used.
			SciObject change=((SciContainer)mySciFile.getJavaImportList()).paste(object,this,true);
			// Removes this import, so this proxy refers to a removed import afterwards.
			delete();
			return change;
		}
	}

	/** */
	public void setImportText(String text){
		// Invalid text is traced and ignored; the file is marked modified only after a real
		// change.
		if (!canSetImportText(text)){
			Diagnostic.trace("can not setImportText!");
			return;
		}else{
			myAskImport.setImportText(text);
			markModified();
		}
	}
}
