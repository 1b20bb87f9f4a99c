package com.cyrenia.openapi.sci;

import com.cyrenia.openapi.sci.enum_.SciElementEnumeration;

/**
 * A declaration statement.
 * CORE INTERFACE.
 */
public interface SciDeclarationStatement extends SciStatement {

	/**
	 * Returns the enumeration of the declared elements.
	 * @return the enumeration of the elements;
	 * never <code>null</code>.
	 */
	SciElementEnumeration elements();
}
