package com.cyrenia.openapi.sci;

import com.cyrenia.openapi.sci.enum_.SciExpressionEnumeration;

/**
 * List of expressions
 * CORE INTERFACE.
 */
public interface SciExpressionList extends SciContainer {

	/**
	 * Returns the text of expression list
	 * @return the text of expression list
	 */
	String getText();

	/**
	 * Modifies the text of expression list.
	 * This operation is acceptable only for Java and C++ languages.
	 * @param text text to set
	 */
	void setText(String text);

	/**
	 * Queries whether expression list text can be modified using setText() method.
	 * This operation is acceptable only for Java and C++ languages.
	 * @param text to query for setText()
	 * @return <code>true</code> if the text of the expression list can be modified using setText()
	 */
	boolean canSetText(String text);

	/**
	 * Returns expressions of this list as enumeration
	 * @return expressions of this list as enumeration
	 */
	SciExpressionEnumeration expressions();
}
