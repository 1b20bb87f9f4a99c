package com.cyrenia.component.query;

/**
 * This class is a convenience empty implementation of the {@link QueryPropertiesBuilder} interface.
 * All methods have a default implementation, which behave like no overloading would have been
 * done. Therefore when dealing with new query system, it is better to use this adapter and only 
 * override that methods, which should have a better performance, than to write new implementation 
 * of the complete {@link QueryPropertiesBuilder} interface.
 */
public abstract class QueryPropertiesBuilderAdapter implements QueryPropertiesBuilder{
	/**
	 * Null signals that the property's result type is unknown, so no type-based optimisation is
	 * attempted.
	 */
	public Class getPropertyClass(String propname) throws QueryException{
		return null;
	}
	/**
	 * Keeps the caller's holder types unchanged, which may be null when the holder types are
	 * unknown.
	 */
	public Class[] getPropertyContextTypes(String propname, Class[] propertiesContextTypes) throws QueryException{
		return propertiesContextTypes;
	}
	
}
