package com.cyrenia.component.query;

import java.util.Enumeration;

/**
 * A set of named property queries.
 */
public interface QueryProperties{

	/** Name of this interface.
   */
	public static String oi_className="com.cyrenia.component.query.QueryProperties";
	
	/**
	 * Returns the property query with the given name.
	 * 
	 * @param propname name of query property
	 * @return the property query for the given name
	 */
	public Query getProperty(String propname); 
	
	/**
	 * Enumerates the names of all properties.
	 * 
	 * @return enumeration of query property names
	 */
	public Enumeration propertyNames();
}
