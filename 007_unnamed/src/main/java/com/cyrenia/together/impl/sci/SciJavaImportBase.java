package com.cyrenia.together.impl.sci;

import com.cyrenia.openapi.sci.SciJavaImport;

import unnamed.AskImport;

/**
 * Base for imports attached to a file; it adds access to the wrapped AskImport and its raw text.
 */
public abstract
class SciJavaImportBase extends SciObjectBase implements SciJavaImport{
	// SciJavaImportBase interface

	/** Indicates if an import declaration with the given body/text can be put into the java import
	 * list. */
	public abstract boolean canSetImportText(String text);

	/** */
	public abstract AskImport getAskImport();

	/** */
	public abstract String getImportText();

	/** Sets the import body (className[.*]). */
	public abstract void setImportText(String text);
}
