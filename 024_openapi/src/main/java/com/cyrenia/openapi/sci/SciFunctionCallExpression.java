package com.cyrenia.openapi.sci;

/**
 * A function call expression.
 * CORE INTERFACE.
 */
public interface SciFunctionCallExpression extends SciExpression {

	/**
	 * Returns the expression representing the name of the function being called.
	 * Traditionally this components is called 'function designator'.
	 * @return the expression representing the name of the function being called;
	 * never <code>null</code>
	 */
	SciExpression getFunction();

	/**
	 * Returns the parameters of the function call as expression list.
	 * @return the expression list;
	 * never <code>null</code>
	 */
	SciExpressionList getParameterList();
}
