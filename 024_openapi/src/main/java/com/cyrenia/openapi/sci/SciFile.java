package com.cyrenia.openapi.sci;

import com.cyrenia.openapi.sci.enum_.SciClassEnumeration;

/**
 * A source file.
 * CORE INTERFACE.
 */
public interface SciFile extends SciScope {

	/**
	 * Returns the full file name.
	 * @return the full file name of the file, possibly relative, like "/folder1/file1.c"
	 */
	String getName();

	/**
	 * Returns fully qualified name of the file.  The fully qualified name holds
	 * full path to file name  concatenated with a dot and a model part containing the file.
	 * @return the fully qualified name of the file
	 */
	String getQualifiedName();

	/**
	 * Returns enumeration of the top-level classes only that are declared in the file.
	 * @return enumeration of the classes
	 */
	SciClassEnumeration classes();

	/**
	 * Returns package containing the file.  Or
	 * <code>null</code> if no containing package.
	 * @return package containing the file
	 */
	SciPackage getContainingPackage();

	/**
	 * Modifies the name of the file.
	 * This method uses language's identifier rules to check validity of the name.
	 * @param name the new full file name
	 */
	void setName(String name);

	/**
	 * Queries whether the file name can be modified using setName() method.
	 * @param name to query for setName()
	 * @return <code>true</code> if the name of the file can be modified using setName()
	 */
	boolean canSetName(String name);

	/**
	 * Returns list of Java imports if it is Java file.
	 * @return the list of imports if it is Java file or <code>null</code> when it is not Java file.
	 */
	SciJavaImportList getJavaImportList();
}
