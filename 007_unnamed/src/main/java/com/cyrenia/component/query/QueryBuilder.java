package com.cyrenia.component.query;

/**
 * This builder creates atomic query for the parameters. It must be registered in the query manager interface, 
 * see {@link com.cyrenia.component.query.QueryManager}.
 * 
 * @see QueryManager#registerFunction
 * @see AdvancedQueryBuilder
 */
public interface QueryBuilder{
	
	/**
	 * Language builds query for getting values of this atomic query in any context per one pipeless context. 
	 * It is assumed, that when pipeless context will be specified, it is possible at least 
	 * to determine if it fits to the call or not. E.g both primary sequence parameters have to
	 * be of the same type, but what type it is, need not to be known until is's run-time.
	 * 
	 * @param parms array of pipeless parameters for the builder. By default the type
	 * corresponds to the result type of pipeless query, but actual query may be more specific.
	 */
	public Query execute(Query[] parms) throws QueryException;
}
