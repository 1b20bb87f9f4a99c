package com.cyrenia.component.query;

/**
 * The metamodel pipeline is represented in 'query' style. This represents the simplest
 * indeterminated query method<code>'Query'</code>, which can be performed only in one context. To get
 * the result it is necessary to call the {@link #execute(Context)} method.
 * 
 * @see QueryBuilder
 */
public interface Query{
	/**
	 * Executes the query in one determined context.
	 */
	public Object execute(Context context);
	
	/**
	 * Return the class of the result.
	 */
	public Class getResultClass();
}
