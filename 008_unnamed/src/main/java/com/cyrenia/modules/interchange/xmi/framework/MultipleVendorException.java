package com.cyrenia.modules.interchange.xmi.framework;

import unnamed.InterchangeException;

/**
 * Exception indicating that a property with a given name
 * exists in more than one vendor's namespace.
 */
public class MultipleVendorException
	extends InterchangeException {
	/**
	 * Holds the property name that was found in several vendor namespaces, which makes the lookup
	 * ambiguous.
	 */
	public String name;
	public MultipleVendorException(String name) {
		this.name = name;
	}
	/**
	 * Returns the name.
	 * @return String
	 */
	public String getName() {
		return name;
	}

}
