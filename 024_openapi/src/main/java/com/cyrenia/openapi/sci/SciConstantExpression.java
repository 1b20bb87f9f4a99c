package com.cyrenia.openapi.sci;

/**
 * A constant expression.
 * CORE INTERFACE.
 */
public interface SciConstantExpression extends SciExpression {

	/**
	 * Returns value of the constant
	 * @return value of the constant
	 */
	Object getValue();
}
