/*
 * Presents exactly one property for a given key. The value is read by running the getter query,
 * and written by running the setter query, in the stored context. The anonymous Property reaches
 * the outer fields through the static accessors. Readability and writability depend only on
 * whether the matching query is null. New properties are always refused.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.openapi.util.enum_.SingleEnumeration;
import com.cyrenia.openapi.util.propertyMap.Property;
import com.cyrenia.openapi.util.propertyMap.PropertyMap;
import com.cyrenia.openapi.util.propertyMap.PropertyProvider;
import com.cyrenia.util.exception.CastNotSupportedException;

import java.util.Enumeration;

public class QueryPropertyProvider implements PropertyProvider
{

	public QueryPropertyProvider(PropertyMap propertymap, Object obj, Context context, Query query, Query query1)
	{
		map = propertymap;
		instance = obj;
		this.context = context;
		getter = query;
		setter = query1;
	}

	/**
	 * No properties can be added, which is why addProperty returns null.
	 */
	public boolean canAddProperty(Object obj)
	{
		return false;
	}

	public Property addProperty(Object obj)
	{
		return null;
	}

	/**
	 * The enumeration yields the single property and nothing else.
	 */
	public Enumeration properties()
	{
		return new SingleEnumeration(property);
	}

	public boolean isReadable()
	{
		return property.isReadable();
	}

	public boolean isWritable()
	{
		return property.isWritable();
	}

	public PropertyMap map;
	public Object instance;
	public Context context;
	public Query getter;
	public Query setter;
	// Single property read through the getter query and written through the setter query
	public Property property = new Property()
	{
		public boolean canSetValue(Object obj)
		{
			// Accepts a String or null, and only when a setter query exists, matching what
			// setValue acts on.
			if(setterOf(QueryPropertyProvider.this) == null)
				return false;
			if(!(obj instanceof String) && obj != null)
				return false;
			return true;
		}

		public Object getKey()
		{
			// The key is the instance object given at construction.
			return instanceOf(QueryPropertyProvider.this);
		}

		public PropertyMap getSubproperties()
		{
			return null;
		}

		public Object getValue()
		{
			if(getterOf(QueryPropertyProvider.this) == null)
				return null;
			// The getter query runs again on each call; no value is cached.
			return contextOf(QueryPropertyProvider.this).execute(getterOf(QueryPropertyProvider.this));
		}

		public Object getValue(Class class1) throws CastNotSupportedException
		{
			// Passes null through for any class. For example, the value "abc" requested as Object
			// is returned, but requested as Integer it throws CastNotSupportedException.
			Object value = getValue();
			if(value == null)
				return null;
			if(class1.isAssignableFrom(value.getClass()))
				return value;
			throw new CastNotSupportedException();
		}

		public boolean isReadable()
		{
			return getterOf(QueryPropertyProvider.this) != null;
		}

		public boolean isWritable()
		{
			return setterOf(QueryPropertyProvider.this) != null;
		}

		public void setValue(Object obj)
		{
			if(setterOf(QueryPropertyProvider.this) == null)
				return;
			// The setter runs in a new CustomPropertySetContext so %value% gives obj; values of
			// any other type are silently ignored.
			if(obj instanceof String || obj == null)
				new CustomPropertySetContext(contextOf(QueryPropertyProvider.this), (String)obj).execute(setterOf(QueryPropertyProvider.this));
		}
	};

	public static Object instanceOf(QueryPropertyProvider querypropertyprovider)
	{
		return querypropertyprovider.instance;
	}

	public static Query getterOf(QueryPropertyProvider querypropertyprovider)
	{
		return querypropertyprovider.getter;
	}

	public static Context contextOf(QueryPropertyProvider querypropertyprovider)
	{
		return querypropertyprovider.context;
	}

	public static Query setterOf(QueryPropertyProvider querypropertyprovider)
	{
		return querypropertyprovider.setter;
	}
}
