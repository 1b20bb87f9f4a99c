package com.cyrenia.openapi.sci;

/**
 * A loop statement.
 * CORE INTERFACE.
 */
public interface SciLoopStatement extends SciStatement {

	/**
	 * Returns the statement code block.
	 * @return the statement block;
	 */
	SciCodeBlock getCodeBlock ();

	/**
	 * Returns the exit condition.
	 * @return the exit condition;
	 */
	SciExpression getExitCondition ();

	/**
	 * Returns the repeat condition.
	 * @return the repeat condition;
	 */
	SciExpression getRepeatCondition ();

	/**
	 * Returns the statement that initializes the loop.
	 * @return the initializing statement;
	 *         <code>null</code> if missing
	 */
	SciStatement getInitialization ();

	/**
	 * Returns the statement that modifies the loop condition variables.
	 * @return the modifying statement;
	 *         <code>null</code> if missing
	 */
	SciStatement getIteration ();
}
