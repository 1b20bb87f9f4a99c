package com.cyrenia.component.query;

/**
 * Base class for a query whose result is a color.
 */
public abstract class ColorQuery implements Query {
	public abstract Object execute(Context context);

	public Class getResultClass() {
		return java.awt.Color.class;
	}
}
