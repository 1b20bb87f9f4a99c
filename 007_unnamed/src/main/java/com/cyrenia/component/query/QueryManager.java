package com.cyrenia.component.query;

/** This class manages registered functions and queries standard entry
 * points. It is a singleton interface. Instance must be obtained with
 * static method.
 * 
 * @see QueryBuilder
 */
public abstract class QueryManager{
	/**
	 * Returns the instance implementing the interface QueryManager
	 * @return implementation of QueryManager
	 */
	public static QueryManager getInstance(){
		// Returns null until an implementation has called setInstance.
		return myInstance;
	}

	/**
	 * Register a builder (function) which can produce queries.
	 * @param func function to be registered
	 * @param paramTypes list of {@link Class} instances denoting the type
	 * of the acceptable parameters. 
	 * @param contextClasses list of {@link Class} instanes denoting the
	 * available contexts or null
	 * @see Query
	 */
	public abstract void registerFunction(QueryBuilder func,String name,Class[] paramTypes,Class[] contextClasses);
	/**
	* Register a pipeline query marco. When parsing query this macro will 
	* be replaced with the intended query.
	* @param query instance of query to register
	* @param name name of register query
	* @param contexts query contexts
	*/
	public abstract void registerMacro(Query query, String name, Class[] contexts);

	/**
	 * Performs the query parsing. Build and returns pipeline Query without execution.
	 * @param queryString pipeline query string
	 */
	public abstract Query parseQuery(String queryString,Class[] contextClasses) throws QueryException;
	/**
	 * Install user query system into application. The instance can be set only once.
	 * @param qmanager query manager
	 */
	protected static void setInstance(QueryManager qmanager){
		// A second installation is rejected with a RuntimeException, even when the same instance
		// is passed again. As a result, the first manager installed stays for the lifetime of the
		// class.
		if (myInstance!=null)
			throw new RuntimeException();
		else
			myInstance=qmanager;
	}

	/**
	 * Shared by all callers; the check-then-set in setInstance is not synchronized.
	 */
	private static QueryManager myInstance=null;
}
