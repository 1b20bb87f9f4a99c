package com.cyrenia.modules.interchange.xmi.framework;

import unnamed.InterchangeException;

/**
 * Exception indicating, that no mapping for a given id could be found.
 */
public class DTDMappingException
	extends InterchangeException {
	/**
	 * Holds the id for which no DTD mapping was found, so handlers can report it.
	 */
	public String name;
	public DTDMappingException(String name) {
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
