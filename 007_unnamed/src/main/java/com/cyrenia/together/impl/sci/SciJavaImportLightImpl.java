package com.cyrenia.together.impl.sci;

import com.cyrenia.openapi.sci.SciJavaImport;
import com.cyrenia.openapi.sci.SciObject;

/**
 * Detached import that holds only text; it belongs to no file and is used for copies and pasting.
 */
public class SciJavaImportLightImpl extends SciLight implements SciJavaImport{
	public String myImportText;

	/**
	 * Creates a java import that is not part of any file.
	 */
	public SciJavaImportLightImpl(String importText){
		this.myImportText=importText;
	}

	/**
	 * Checks if it is ok to set new import text for this import object.
	 * <PRE>
	 * <u><b>Parameter:</b></u> text The import body/text to be set. The import text must be a valid import
	 * declaration without the 'import ' prefix and ';' postfix. Thus "java.util.Vector"
	 * or "java.util.*" are both valid import declarations.
	 * <u><b>Returns:</b></u> true iff this import already has the given body/text, otherwise
	 * true iff the given text is a valid import text.
	 * </PRE>
	 */
	public boolean canSetImportText(String text){
		// Identical text is accepted even if it would not pass the syntax check, and a
		// null-to-null comparison counts as equal.
		if (com.cyrenia.openapi.util.Comparing.equal(getImportText(),text)){ // also checks null
			return true; // no change
		}else{
			return SyntaxChecker.isValidJavaImportText(text);
		}
	}
	//
	// SciElement
	//

	/** Copies this java import. */
	public SciObject copy(){
		return new SciJavaImportLightImpl(myImportText);
	}

	/** Returns this import's text. */
	public String getImportText(){
		return myImportText;
	}

	//
	// SciLight
	//

	/** Returns the language to which this object belongs to. */
	public String getLanguage(){
		return "java";
	}

	//
	// SciObject
	//

	/**
	 * Returns the import declaration, i.e. "import " + text + ";".
	 */
	public String getText(){
		// Rebuilds the full declaration, e.g. "java.util.*" becomes "import java.util.*;".
		StringBuffer result=new StringBuffer("import ");
		result.append(myImportText).append(';');
		return result.toString();
	}

	/** */
	public void setImportText(String text){
		if (!canSetImportText(text)){
			Diagnostic.trace("can not setImportText!");
			return;
		}else{
			// Only the local text changes; no file is affected.
			myImportText=text;
		}
	}

}
