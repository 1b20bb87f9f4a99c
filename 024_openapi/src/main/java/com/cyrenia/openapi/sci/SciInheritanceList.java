package com.cyrenia.openapi.sci;

import com.cyrenia.openapi.sci.enum_.SciInheritanceEnumeration;

/**
 * Container of the inheritance elements.
 * CORE INTERFACE.
 */
public interface SciInheritanceList extends SciContainer {

	/**
	 * Returns text for the list of inheritance as parsed from source code
	 * @return tekst of the list of inheritance
	 */
	String getText();

	/**
	 * Modifies list of parents for class.
	 * @param text text of list of inheritance
	 */
	void setText(String text);

	/**
	 * Queries whether the list of parents can be modified using setText() method.
	 * @param text the new text
	 * @return <code>true</code> if the list of parents can be modified using setText()
	 */
	boolean canSetText(String text);

	/**
	 * Returns list of parents as enumeration`
	 * @return list of parents as enumeration
	 */
	SciInheritanceEnumeration inheritances();
}
