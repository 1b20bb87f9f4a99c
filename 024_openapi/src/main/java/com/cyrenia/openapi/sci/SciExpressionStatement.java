package com.cyrenia.openapi.sci;

/**
 * An expression statement.
 * CORE INTERFACE.
 */
public interface SciExpressionStatement extends SciStatement {

	/**
	 * Returns the expression.
	 * @return the expression;
	 * never <code>null</code>
	 */
	SciExpression getExpression();
}
