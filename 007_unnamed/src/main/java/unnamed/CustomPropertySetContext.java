/*
 * Child query context that carries the string value being written to a custom property. It answers
 * type lookups for itself and hands all others to its parent. The static block registers the
 * %value% macro, which finds this context in the chain and returns its value.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.DefaultContext;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.component.query.StringQuery;
import com.cyrenia.together.tools.ClassMap;

public class CustomPropertySetContext extends DefaultContext
{

	public CustomPropertySetContext(Context context, String s)
	{
		parent = context;
		value = s;
	}

	/**
	 * Returns this object when the requested class is this class or one of its supertypes;
	 * otherwise asks the parent. Because of this, queries run here still reach the parent's
	 * contexts. The parent must not be null.
	 */
	public Object getInstanceOf(Class class1)
	{
		if(class1.isAssignableFrom(getClass()))
			return this;
		else
			return parent.getInstanceOf(class1);
	}

	/**
	 * Follows the same rule as getInstanceOf, so the two methods always agree.
	 */
	public boolean isInstanceOf(Class class1)
	{
		if(class1.isAssignableFrom(getClass()))
			return true;
		else
			return parent.isInstanceOf(class1);
	}

	public Context parent;
	/**
	 * May be null when a null value is written.
	 */
	public String value;
	public static final String CLASS_NAME = "com.cyrenia.together.impl.customObject.objectInspector.query.CustomPropertySetContext";

	public static String getValue(CustomPropertySetContext custompropertysetcontext)
	{
		return custompropertysetcontext.value;
	}

	// Makes the value being set available to queries as %value%
	static 
	{
		// The registration runs when the class is first initialized; the macro applies only where
		// a CustomPropertySetContext is in the chain.
		QueryManager.getInstance().registerMacro(new StringQuery()
		{
			public Object execute(Context context)
			{
				return getValue((CustomPropertySetContext)context.getInstanceOf(ClassMap.forName("com.cyrenia.together.impl.customObject.objectInspector.query.CustomPropertySetContext")));
			}
		}, "%value%", new Class[] {
			ClassMap.forName("com.cyrenia.together.impl.customObject.objectInspector.query.CustomPropertySetContext")
		});
	}
}
