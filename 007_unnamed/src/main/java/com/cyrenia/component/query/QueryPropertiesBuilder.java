package com.cyrenia.component.query;

/**
 * Describes the property queries of a QueryProperties parameter before execution, so that callers
 * can learn the result types and the required holder types of named properties.
 */
public interface QueryPropertiesBuilder{
	/**
	 * This method enables to get a type for the result value of a property with the
	 * <code>propname</code>.
	 * 
	 * @param propname name of querry's property
	 * @return type of queries returned by <code>getProperty(propname)</code> for all contexts
	 * in which the property may be executed. Returns <code>null</code>, if completely unknown
	 * type may occur
	 * @exception QueryException is a runtime error occured e.g. property is not found
	 * for the given propname
	 */
	public Class getPropertyClass(String propname) throws QueryException;
	/**
	 * Returns the types in which the property with name <code>propname</code> will be executed.
	 * This enables to chage types of property, to achieve better performance, for example 
	 * one could use unwrapped query results, if one knows in which contexts these properties
	 * will be used. By default it corresponds to the <code>propertiesContextTypes</code>.
	 * @param propname name of a property 
	 * @param propertiesContextTypes instances of types of the property holders, may be 
	 * <code>null</code>
	 * @exception QueryException when exception occur - e.g. attribute cannot be found...
	 * @return required instances of types of the property holders, if more precise type
	 * is needed than <code>propertiesContextTypes</code> provides. Returns <code>null</code>
	 * if completely unknown type may be the case
	 */
	public Class[] getPropertyContextTypes(String propname, Class[] propertiesContextTypes) throws QueryException;
}
