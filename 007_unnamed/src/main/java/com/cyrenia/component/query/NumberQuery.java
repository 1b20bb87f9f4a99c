package com.cyrenia.component.query;

/**
 * Base class for a query whose result is a number.
 */
public abstract class NumberQuery implements Query {
	public abstract Object execute(Context context);

	public Class getResultClass() {
		return Number.class;
	}
}
