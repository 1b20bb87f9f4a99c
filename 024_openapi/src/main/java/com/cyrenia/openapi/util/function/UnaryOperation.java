package com.cyrenia.openapi.util.function;

/**
 * Generic function that operates on a single Object and returns an Object. The result might be
 * of the same class as the argument. No side effects allowed!
 */
public interface UnaryOperation {
	/**
	 * Execute the function for the given argument. This function must not cause side effects.
	 */
	Object execute(Object arg);
}
