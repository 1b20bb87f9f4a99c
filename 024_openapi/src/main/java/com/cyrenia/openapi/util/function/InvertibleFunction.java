package com.cyrenia.openapi.util.function;

/**
 * Callers treat null from either direction as "no mapping".
 */
public interface InvertibleFunction extends UnaryOperation {
	/**
	 * Apply the inverse function to the argument and return the result. If the function is not
	 * invertible for the given argument <code>null</code> is returned.
	 */
	public Object executeInverse(Object arg);
}
