package com.cyrenia.openapi.sci;

import com.cyrenia.openapi.sci.enum_.SciStatementEnumeration;

/**
 * A code block.
 * CORE INTERFACE.
 */
public interface SciCodeBlock extends SciScope {

	/**
	 * Returns the objects enumeration for all declared statements in this code block.
	 * @return the statements enumeration;
	 * never <code>null</code>
	 */
	SciStatementEnumeration statements();
}
