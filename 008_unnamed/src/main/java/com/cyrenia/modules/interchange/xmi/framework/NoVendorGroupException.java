package com.cyrenia.modules.interchange.xmi.framework;

import unnamed.InterchangeException;

/**
 * Exception indicating that no vendor group exists for a given name.
 */
public class NoVendorGroupException
	extends InterchangeException {
	/**
	 * Holds the name for which no vendor group exists, so handlers can report it.
	 */
	public String name;
	public NoVendorGroupException(String name) {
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
