package com.cyrenia.component.query;

/**
 * Serves for describing <code>QueryBuilder</code> parameters types in query manager,
 * standing for any class.
 * 
 * @see QueryBuilder
 */
public class AnyClass{
	/** Special constant - it is the string "com.cyrenia.component.query.AnyClass"
	 */
	public final static String oi_className = "com.cyrenia.component.query.AnyClass";
}
