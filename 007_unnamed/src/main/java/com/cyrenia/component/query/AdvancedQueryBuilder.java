package com.cyrenia.component.query;

/**
 * Query builder that can also report which context types its parameters will be executed in and
 * describe a query-properties parameter. Callers may pass null context arrays, meaning the
 * contexts are not known.
 */
public interface AdvancedQueryBuilder extends QueryBuilder{
	/**
	 * Returns the types in which the parameters of <code>execute</code> will be executed. This
	 * enables to change types of parameters to achieve better performance - for example one could
	 * use unwrapped query results, if one knows in which contexts these parameters will be used.
	 * @param prevParms array of pipeless parameters for the builder (they might be null).
	 * By default the type corresponds to the result type of pipeless query, but actual query
	 * may be more specific
	 * @param callContextTypes contexts or null if not known
	 * @exception QueryException is a runtime error occured e.g. wrong types
	 * @return required instances of types (or null if unknown), never returns more types than
	 * <code>prevParms.length</code>. Returns null, if completely unknown types may occur
	 */
	public Class[] getParameterContextTypes(Query[] prevParms, Class[] callContextTypes)
		throws QueryException;

	/**
	 * May return builder for existing query properties parameter of builder described by
	 * <code>prevParms</code> and <code>callContextTypes</code> parameters. This parameter was
	 * returned as one of builder parameters in <code>getParameterContextTypes</code>.
	 * 
	 * @param prevParms array of pipeless parameters for the builder (they might be null).
	 * By default the type corresponds to the result type of pipeless query, but actual query
	 * may be more specific
	 * @param callContextTypes contexts or null if not known
	 * @return returned builder of query properties parameter; null is acceptable - it means, that
	 * parameter can not be read more closely (unknown property names, unknown their types, ...)
	 */
	public QueryPropertiesBuilder getBuilderForQueryPropertiesParameter(Query[] prevParms, Class[] callContextTypes);
}
