package com.cyrenia.modules.interchange.rose.roseparser;

/**
 * An ROID uniquely identifying a rose object.
 */
public class Id {
	/**
	 * Starts empty rather than null, so toString and get never return null until set is passed
	 * null.
	 */
	public String id = new String(""); 
	/**
	 * Returns id.
	 * @return String
	 */
	public String get() {
		return id;
	}

	/**
	 * Sets id.
	 * @param id The id to set
	 */
	public void set(String id) {
		this.id = id;
	}

	public String toString() {
		return id;
	}
}
