package com.cyrenia.openapi.sci;

import com.cyrenia.openapi.sci.enum_.SciJavaImportEnumeration;

/**
 * Container of import's for Java.
 * CORE INTERFACE.
 */
public interface SciJavaImportList extends SciContainer {

	/**
	 * Returns import list as enumeration.
	 * @return enumeration of the Java impots
	 */
	SciJavaImportEnumeration imports();
}
