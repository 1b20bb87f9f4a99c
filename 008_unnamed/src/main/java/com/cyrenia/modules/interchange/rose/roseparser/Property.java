package com.cyrenia.modules.interchange.rose.roseparser;

/**
 * A named property of a rose object.
 */
public class Property {
	public String name;
	/**
	 * The constructor is private, so instances can only be made inside this class.
	 */
	private Property(String name) {
		this.name = name;
	}
	public String toString() {
		return name;
	}
}
