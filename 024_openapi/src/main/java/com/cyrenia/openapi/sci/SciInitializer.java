package com.cyrenia.openapi.sci;

/**
 * An initializer.
 * CORE INTERFACE in Java.
 */
public interface SciInitializer extends SciElement {
	/**
	 * Returns containing class
	 * @return containing class
	 */
	SciClass getContainingClass();

	/**
	 * Returns initializer's code block
	 * @return initializer's code block
	 */
	SciCodeBlock getBody();

	/**
	 * Modifies body of this initializer
	 * @param body The body to set. Null is not allowed.
	 */
	void setBody(SciCodeBlock body);

	/**
	 * Queries whether the body of initializer can be modified using setBody() method.
	 * @param body to query for setBody()
	 * @return <code>true</code> if the body of the initializer can be modified using setBody()
	 */
	boolean canSetBody(SciCodeBlock body);
}
