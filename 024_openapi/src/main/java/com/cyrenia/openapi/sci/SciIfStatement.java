package com.cyrenia.openapi.sci;

/**
 * An if statement.
 * CORE INTERFACE.
 */
public interface SciIfStatement extends SciStatement {

	/**
	 * Returns the condition of the if statement.
	 * @return the condition;
	 * never <code>null</code>
	 */
	SciExpression getCondition();

	/**
	 * Returns the statement code block.
	 * @return the statement code block;
	 * never <code>null</code>
	 */
	SciCodeBlock getThenCodeBlock();

	/**
	 * Returns the else code block.
	 * @return the else code block;
	 * <code>null</code> if the else part is missing
	 */
	SciCodeBlock getElseCodeBlock();
}
