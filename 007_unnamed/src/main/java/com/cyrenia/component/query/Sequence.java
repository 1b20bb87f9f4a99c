package com.cyrenia.component.query;

import java.util.Enumeration;

/**
 * A sequence of objects which can be enumerated using their {@link java.util.Enumeration} implementation
 */
public interface Sequence{
	/**
	 * Class name for the values contained in the sequence. 
	 */
	public final static String oi_elementClassName = "java.lang.Object";

	/** Name of this interface.
	*/
	public final static String oi_className = "com.cyrenia.component.query.Sequence";

	/**
	 * Enumerate all objects contained in the sequence.
	 */
	public Enumeration elements();
}
