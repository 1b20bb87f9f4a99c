package com.cyrenia.component.query;

/**
 * Base class for a query whose result is a string.
 */
public abstract class StringQuery implements Query {
	public abstract Object execute(Context context);

	public Class getResultClass() {
		return String.class;
	}
}
