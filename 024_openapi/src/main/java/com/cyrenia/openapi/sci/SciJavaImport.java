package com.cyrenia.openapi.sci;

/**
 * An import in Java.
 * CORE INTERFACE.
 */
public interface SciJavaImport extends SciObject {

	/**
	 * Returns import string.  The first line does not contain word import.
	 * Thus, use SciPackages to resolve reference. For example, the first line
	 * will looks like
	 *      java.lang.*;
	 * @return import string of the import object
	 */
	String getImportText();

	/**
	 * Modifies import string
	 * @param importText import string
	 */
	void setImportText(String importText);

	/**
	 * Queries whether this import string can be modified using setImportText() method.
	 * @param importText string to query for setImportText()
	 * @return <code>true</code> if the import string can be modified using setImportText()
	 */
	boolean canSetImportText(String importText);
}
