package com.cyrenia.openapi.sci;

import com.cyrenia.openapi.sci.enum_.SciInitializerEnumeration;

/**
 * Helper for Java
 * CORE INTERFACE.
 */
public interface SciJavaHelper extends SciLanguageHelper {

	/**
	 * Gets all initializers immediately declared in the containing class
	 * @param containingClass class to get initializers from
	 * @return enumeration of initializers
	 */
	SciInitializerEnumeration initializers(SciClass containingClass);
}
