package com.cyrenia.component.query;

/**
 * Base class for a query whose result is a boolean.
 */
public abstract class BooleanQuery implements Query {
	public abstract Object execute(Context context);

	public Class getResultClass() {
		return Boolean.class;
	}
}
