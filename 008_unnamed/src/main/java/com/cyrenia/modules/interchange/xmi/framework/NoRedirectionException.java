package com.cyrenia.modules.interchange.xmi.framework;

import unnamed.InterchangeException;

/**
 * Exception indicating that no redirection is defined for a given name.
 */
public class NoRedirectionException
	extends InterchangeException {
	/**
	 * Holds the name for which no redirection is defined, so handlers can report it.
	 */
	public String name;
	public NoRedirectionException(String name) {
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
