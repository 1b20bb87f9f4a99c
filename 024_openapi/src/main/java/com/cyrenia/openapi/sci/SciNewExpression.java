package com.cyrenia.openapi.sci;

/**
 * New expression.
 * CORE INTERFACE.
 */
public interface SciNewExpression extends SciExpression {

	/**
	 * Returns if the ustance is arrays of objects
	 *
	 * @return true of new expression makes array of objects
	 */
	boolean isArray();
}
