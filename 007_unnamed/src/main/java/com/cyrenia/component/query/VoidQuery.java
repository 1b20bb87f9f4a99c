package com.cyrenia.component.query;

/**
 * Base class for a query which does not return a value.
 */
public abstract class VoidQuery implements Query{
	public abstract Object execute(Context context);
	/**
	 * Always returns <code>null</code>.
	 * 
	 * @return <code>null</code>
	 */
	public Class getResultClass(){
		// Null, not AnyClass, is used here to mark that no value is produced.
		return null;
	}
}
