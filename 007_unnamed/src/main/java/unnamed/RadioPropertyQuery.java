/*
 * Builds the query function registered as "RadioProperty", whose "components" and "values"
 * properties are queries that yield sequences. When run, both become string arrays. Missing values
 * are filled in from the component names, and the result is a ChoiceProvider over the property map
 * and key from the definition context. registerRadioProperty sets up the builder, which types both
 * properties as Sequence and caches that class in sequenceClass.
 */
package unnamed;

import COM.objectspace.jgl.Array;

import com.cyrenia.component.query.AdvancedQueryBuilderAdapter;
import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.DefaultContext;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.component.query.QueryProperties;
import com.cyrenia.component.query.QueryPropertiesBuilder;
import com.cyrenia.component.query.QueryPropertiesBuilderAdapter;
import com.cyrenia.component.query.Sequence;
import com.cyrenia.together.tools.ClassMap;

import java.util.Enumeration;

public class RadioPropertyQuery extends QueryFunctionBase
{

	public RadioPropertyQuery(QueryProperties queryproperties)
	{
		components = queryproperties.getProperty("components");
		values = queryproperties.getProperty("values");
	}

	/**
	 * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, keeping the
	 * message.
	 */
	public static Class classForName(String s)
	{
		try
		{
			return Class.forName(s);
		}
		catch(ClassNotFoundException classnotfoundexception)
		{
			throw new NoClassDefFoundError(classnotfoundexception.getMessage());
		}
	}

	public Object execute(Context context)
	{
		// With no components query, no provider is built.
		if(components == null)
			return null;
		String as[] = queryToStrings(components, context);
		String as1[] = queryToStrings(values, context);
		// Missing values fall back to the component names, without a leading '$'
		if(as1 == null || as1.length < as.length)
		{
			// Example: components ["$a","b","c"] with values ["$x"] give ["x","b","c"]. The '$' is
			// stripped from taken values too, but the components array keeps its '$'. When there
			// are at least as many values as components, nothing is stripped and any extra values
			// remain.
			String as2[] = new String[as.length];
			for(int i = 0; i < as.length; i++)
			{
				if(as1 == null || i >= as1.length)
					as2[i] = as[i];
				else
					as2[i] = as1[i];
				if(as2[i] != null && as2[i].startsWith("$"))
					as2[i] = as2[i].substring(1);
			}

			as1 = as2;
		}
		PropertyContext propertydefinitioncontext = (PropertyContext)context.getInstanceOf(ClassMap.forName("com.cyrenia.together.impl.customObject.objectInspector.query.PropertyDefinitionContext"));
		// Component strings and value strings are passed in that order.
		return new ChoiceProvider(propertydefinitioncontext.getPropertyMap(), propertydefinitioncontext.getKey(), as, as1);
	}

	/**
	 * The query must produce a Sequence or null. Each element becomes its toString, null elements
	 * stay null, and a null query or result gives an empty array rather than null.
	 */
	private static String[] queryToStrings(Query query, Context context)
	{
		Array array = new Array();
		if(query != null)
		{
			Sequence sequence = (Sequence)query.execute(context);
			if(sequence != null)
			{
				for(Enumeration enumeration = sequence.elements(); enumeration.hasMoreElements();)
				{
					Object obj = enumeration.nextElement();
					array.add(obj == null ? null : obj.toString());
				}

			}
		}
		String as[] = new String[array.size()];
		array.copyTo(as);
		return as;
	}

	public static void registerRadioProperty()
	{
		// Only "components" and "values" are known; both are typed as Sequence and run under the
		// caller's context types.
		final QueryPropertiesBuilderAdapter querypropertiesbuilderadapter = new QueryPropertiesBuilderAdapter()
		{
			public Class getPropertyClass(String s) throws QueryException
			{
				if(!s.equalsIgnoreCase("components") && !s.equalsIgnoreCase("values"))
					return null;
				// Resolves the Sequence class on first use and stores it in the static field for
				// later calls.
				return sequenceClass != null ? sequenceClass : (sequenceClass = classForName("com.cyrenia.component.query.Sequence"));
			}

			public Class[] getPropertyContextTypes(String s, Class[] cs) throws QueryException
			{
				if(!s.equalsIgnoreCase("components") && !s.equalsIgnoreCase("values"))
					return null;
				return cs;
			}
		};
		QueryManager.getInstance().registerFunction(new AdvancedQueryBuilderAdapter()
		{
			public Query execute(Query[] querys)
			{
				// The QueryProperties argument is evaluated once, when the function is built, in
				// an empty DefaultContext.
				return new RadioPropertyQuery((QueryProperties)new DefaultContext().execute(querys[0]));
			}

			public QueryPropertiesBuilder getBuilderForQueryPropertiesParameter(Query[] querys, Class[] cs)
			{
				return (QueryPropertiesBuilder)querypropertiesbuilderadapter;
			}
		}, "RadioProperty", new Class[] {
			ClassMap.forName("com.cyrenia.together.impl.customObject.objectInspector.query.PropertyDefinitionContext")
		}, new Class[] {
			ClassMap.forName("com.cyrenia.component.query.QueryProperties")
		});
	}

	public Query components;
	public Query values;
	public static Class sequenceClass;
}
