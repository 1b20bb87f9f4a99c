package com.cyrenia.openapi.sci;

import com.cyrenia.openapi.sci.enum_.SciParameterEnumeration;

/**
 * Container of the parameter elements.
 * CORE INTERFACE.
 */
public interface SciParameterList extends SciContainer {

	/**
	 * Returns text for the list of parameter as parsed from source code
	 * @return text of the list of parameter
	 */
	String getText();

	/**
	 * Modifies the list of parameters. This operation is not acceptable for design.
	 * @param text text of the list of parameters
	 */
	void setText(String text);

	/**
	 * Queries whether the list of parameters can be modified using setText() method.
	 * This operation is not acceptable for design.
	 * @param text block to query for setText(String text)
	 * @return <code>true</code> if the block can be modified using setText()
	 */
	boolean canSetText(String text);

	/**
	 * Returns list of parameters as enumeration
	 * @return list of parameters as enumeration
	 */
	SciParameterEnumeration parameters();
}
