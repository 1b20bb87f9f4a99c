package com.cyrenia.component.query;

import com.cyrenia.openapi.util.enum_.SingleEnumeration;

import java.util.Enumeration;

/**
 * Convenience query returning a {@link Sequence} which contains only the object returned by the
 * specified query. Generic type is <code>Object</code>. If the underlying query return a
 * <code>null</code> object, then the enumeration will contain a <code>null</code> object as well.
 * To have an empty enumeration, you will have to use a more sophisticated query.
 * 
 * @see Sequence
 */
public class SingleSequenceQuery implements Query{
	private Query myQuery;
	/**
	 * Cached class of Sequence, filled in on the first getResultClass call; concurrent first calls
	 * may both look it up.
	 */
	static Class sequenceClass;

	public SingleSequenceQuery(Query query){
		myQuery=query;
	}

	static Class classForName(String className){
		try{
			return Class.forName(className);
		}catch(ClassNotFoundException e){
			// A missing class is rethrown as an Error, so callers need no checked exception
			// handling.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	public Object execute(Context context){

		// The inner query runs once, at execute time, and every later enumeration of the returned
		// sequence yields this same captured result.
		final Object result=myQuery.execute(context);

		return new Sequence(){
			public Enumeration elements(){
				return new SingleEnumeration(result);
			}
		};
	}

	public Class getResultClass(){
		return sequenceClass != null ? sequenceClass : (sequenceClass=classForName("com.cyrenia.component.query.Sequence"));
	}
}
