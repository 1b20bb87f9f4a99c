package com.cyrenia.openapi.sci;

/**
 * An inheritance.
 * CORE INTERFACE.
 */
public interface SciInheritance extends SciElement, SciReference {

	/**
	 * Returns the class inheriting.
	 * @return the class;
	 * never <code>null</code>
	 */
	SciClass getInheritor();

	/**
	 * Checks  whether this inheritance represents implementation, which is false when its class
	 * is inherited using keyword extends, and true if it is implemented using implements in Java or interfce in IDL
	 * @return true for implementation and false for other inheritances
	 */
	boolean isImplementation();
}
