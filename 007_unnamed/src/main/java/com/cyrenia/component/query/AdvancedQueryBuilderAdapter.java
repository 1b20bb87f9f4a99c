package com.cyrenia.component.query;

/**
 * This class is a convenience empty implementation of the {@link AdvancedQueryBuilder} interface.
 * All methods have a default implementation, which behave like no overloading would have been
 * done. Only the <code>execute</code> method has no default implementation. Therefore when dealing
 * with new query system, it is better to use this adapter and only override that methods, which
 * should have a better performance, than to write new implementation of the complete
 * {@link AdvancedQueryBuilder} interface.
 */
public abstract class AdvancedQueryBuilderAdapter implements AdvancedQueryBuilder{
	/**
	 * Subclasses supply only this method, and the other two defaults keep the plain QueryBuilder
	 * behaviour.
	 */
	public abstract Query execute(Query[] parms) throws QueryException;

	/**
	 * Asks for no narrowing, so the parameters run in the same context types the caller already
	 * has, or null if unknown.
	 */
	public Class[] getParameterContextTypes(Query[] prevParms, Class[] callContextTypes) throws QueryException{
		return callContextTypes;
	}
	/**
	 * Null means the properties parameter cannot be inspected further.
	 */
	public QueryPropertiesBuilder getBuilderForQueryPropertiesParameter(Query[] prevParms, Class[] callContextTypes){
		return null;
	}
}
