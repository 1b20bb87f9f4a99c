package com.cyrenia.openapi.sci;

import com.cyrenia.openapi.sci.enum_.SciClassEnumeration;
import com.cyrenia.openapi.sci.enum_.SciFileEnumeration;
import com.cyrenia.openapi.sci.enum_.SciPackageEnumeration;

/**
 * A package.
 * CORE INTERFACE.
 */
public interface SciPackage extends SciObject, SciContainer {

	/**
	 * Returns the simple name of the package.
	 * @return the name of the package
	 */
	String getName();

	/**
	 * Returns qualified name of the package. Qualified name
	 * of a package holds fully qualified name of the parent package
	 * (if any) concatenated with a dot and a name of the package.
	 * @return the qualified name of the package
	 */
	String getQualifiedName();

	/**
	 * Returns parent package (that is containing package).
	 * For root package it is the <code>null</code>, and for default root package
	 * it is package itself.
	 * @return the parent package
	 */
	SciPackage getParentPackage();

	/**
	 * Returns the name of the model part which contains the package
	 * @see SciModelPart
	 * @return the name of the model part
	 */
	String getModelPart();

	/**
	 * Returns all top-level classes defined in the package.
	 * @return all top-level classes defined in the package;
	 * never <code>null</code>
	 */
	SciClassEnumeration classes();

	/**
	 * Returns all subpackages of the package.
	 * @return subpackages of the package;
	 * never <code>null</code>
	 */
	SciPackageEnumeration subpackages();

	/**
	 * Returns all files defined in the package.
	 * @return files defined in the package;
	 * never <code>null</code>
	 */
	SciFileEnumeration files();

	/**
	 * Modifies the name of the package.
	 * This method uses language's identifier rules to check validity of the name.
	 * @param name a name to set; <code>null</code> is not allowed
	 */
	void setName(String name);

	/**
	 * Queries whether the name of package can be modified using setName() method.
	 * @param name to query for method setName()
	 * @return <code>true</code> if the name can be modified using setName() method
	 */
	boolean canSetName(String name);
}
