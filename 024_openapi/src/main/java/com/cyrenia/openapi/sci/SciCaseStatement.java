package com.cyrenia.openapi.sci;

/**
 * A case statement.
 * CORE INTERFACE.
 */
public interface SciCaseStatement extends SciStatement {

	/**
	 * Returns the expression following the case keyword.
	 * @return the expression;
	 * never <code>null</code>
	 */
	SciExpression getExpression();
}
