package com.cyrenia.openapi.sci;

/**
 * A return statement.
 * CORE INTERFACE.
 */
public interface SciReturnStatement extends SciStatement {

	/**
	 * Returns the return expression.
	 * @return the return expression; <code>null</code> if it is no expression
	 */
	SciExpression getReturnExpression();
}
