package com.cyrenia.openapi.sci;

/**
 * A catch block statement.
 * CORE INTERFACE.
 */
public interface SciCatchBlockStatement extends SciCompoundStatement {

	/**
	 * Returns the catch block parameter.
	 * @return the catch block parameter;
	 * never <code>null</code>
	 */
	SciParameter getParameter();
}
