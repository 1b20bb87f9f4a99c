package com.cyrenia.openapi.sci;

/**
 * A compound statement.
 * CORE INTERFACE.
 */
public interface SciCompoundStatement extends SciStatement {

	/**
	 * Returns the code block.
	 * @return the code block
	 */
	SciCodeBlock getCodeBlock();
}
