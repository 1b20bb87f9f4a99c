package com.cyrenia.component.query;

import com.cyrenia.together.tools.ClassMap;

/**
 * Class implementing pipeline query which always returns the specified value.
 */
public final class ConstantQuery implements Query{
	
	/**
	 * The value is kept as given and may be null.
	 */
	public ConstantQuery(Object value){
		myValue=value;
	}

	/**
	 * Returns the constant value, which is the same for all contexts.
	 */
	public Object execute(Context context){
		return myValue;
	}
	/** Returns the class of the immediate value (if vaule is null, then
	 * <code>com.cyrenia.component.query.AnyClass</code> is returned)
	 * */
	public Class getResultClass(){
		// A null value has no class, so the AnyClass marker is reported, meaning any type may
		// result.
		return myValue!=null?myValue.getClass():ClassMap.forName("com.cyrenia.component.query.AnyClass");
	}
	public String toString(){
		// Strings are quoted so that they can be told apart from other values. Other values are
		// prefixed with their class name, for example "java.lang.Integer:5".
		if (myValue instanceof String)
			return new StringBuffer("\"").append(myValue).append("\"").toString();
		else
			if (myValue==null)
				return "null";
			else
				return new StringBuffer().append(myValue.getClass().getName()).append(":").append(myValue).toString();
	}

	private Object myValue;
}
