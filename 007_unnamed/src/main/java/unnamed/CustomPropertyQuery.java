/*
 * Builds the query function registered under the name "CustomProperty", which turns a property
 * definition into a property whose value comes from running queries. Its "get" and "set"
 * properties are kept as unevaluated queries. When run, the function takes the property map and
 * key from the definition context and wraps them, with that same context and both queries, in a
 * QueryPropertyProvider. registerCustomProperty must run before the function can be used in
 * queries.
 */
package unnamed;

import com.cyrenia.component.query.AdvancedQueryBuilderAdapter;
import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.DefaultContext;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.component.query.QueryProperties;
import com.cyrenia.component.query.QueryPropertiesBuilder;
import com.cyrenia.component.query.QueryPropertiesBuilderAdapter;
import com.cyrenia.component.query.QueryUtil;
import com.cyrenia.together.tools.ClassMap;

public class CustomPropertyQuery extends QueryFunctionBase
{

	/**
	 * Both queries are stored without running them; they run later, each time the provider reads
	 * or writes its value.
	 */
	public CustomPropertyQuery(QueryProperties queryproperties)
	{
		getQuery = queryproperties.getProperty("get");
		setQuery = queryproperties.getProperty("set");
	}

	public Object execute(Context context)
	{
		// The context chain must hold an instance of the named definition class, which is then
		// cast to PropertyContext.
		PropertyContext propertydefinitioncontext = (PropertyContext)context.getInstanceOf(ClassMap.forName("com.cyrenia.together.impl.customObject.objectInspector.query.PropertyDefinitionContext"));
		// A new provider is made on each run and keeps this context, so later get and set queries
		// are evaluated in it.
		return new QueryPropertyProvider(propertydefinitioncontext.getPropertyMap(), propertydefinitioncontext.getKey(), context, getQuery, setQuery);
	}

	public static void registerCustomProperty()
	{
		// Tells the query builder, for each property name, its result type and the context types
		// it runs under; getPropertyClass gives null for every name.
		final QueryPropertiesBuilderAdapter querypropertiesbuilderadapter = new QueryPropertiesBuilderAdapter()
		{
			public Class getPropertyClass(String s) throws QueryException
			{
				return null;
			}

			// The "set" query also sees the value being set and the command context
			public Class[] getPropertyContextTypes(String s, Class[] cs) throws QueryException
			{
				if(s.equalsIgnoreCase("get"))
					return cs;
				if(s.equalsIgnoreCase("set"))
					return QueryUtil.addContextTypes(cs, new Class[] {
						ClassMap.forName("com.cyrenia.together.impl.customObject.objectInspector.query.CustomPropertySetContext"),
						ClassMap.forName("com.cyrenia.together.service.commandQuery.CommandContext")
					});
				// Names other than "get" and "set" are not known here and yield null.
				return null;
			}
		};
		// Registers the function as "CustomProperty"; it needs a definition context and takes one
		// QueryProperties parameter.
		QueryManager.getInstance().registerFunction(new AdvancedQueryBuilderAdapter()
		{
			public Query execute(Query[] querys)
			{
				// The QueryProperties argument is evaluated once, when the function is built, in
				// an empty DefaultContext.
				return new CustomPropertyQuery((QueryProperties)new DefaultContext().execute(querys[0]));
			}

			public QueryPropertiesBuilder getBuilderForQueryPropertiesParameter(Query[] querys, Class[] cs)
			{
				return (QueryPropertiesBuilder)querypropertiesbuilderadapter;
			}
		}, "CustomProperty", new Class[] {
			ClassMap.forName("com.cyrenia.together.impl.customObject.objectInspector.query.PropertyDefinitionContext")
		}, new Class[] {
			ClassMap.forName("com.cyrenia.component.query.QueryProperties")
		});
	}

	public Context context;
	public Query getQuery;
	public Query setQuery;
}
