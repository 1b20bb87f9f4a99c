package com.cyrenia.openapi.sci;

/**
 * An assignment expression.
 * CORE INTERFACE.
 */
public interface SciAssignmentExpression extends SciExpression {

	/**
	 * Returns the expression on the left hand side of the assignment operator.
	 * @return the expression on the left hand side;
	 * never <code>null</code>.
	 */
	SciExpression getLValue();

	/**
	 * Returns the expression on the right hand side of the assignment operator.
	 * @return the expression on the right hand side;
	 * never <code>null</code>.
	 */
	SciExpression getRValue();
}
