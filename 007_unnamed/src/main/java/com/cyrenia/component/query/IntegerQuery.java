package com.cyrenia.component.query;

/**
 * Base class for a query whose result is an integer.
 */
public abstract class IntegerQuery implements Query {
	public abstract Object execute(Context context);

	public Class getResultClass() {
		return Integer.class;
	}
}
