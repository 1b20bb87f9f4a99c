package com.cyrenia.openapi.util.function;

/**
 * Condition function for a single argument object. Returns a boolean value.
 */
public interface UnaryCondition {
	/**
	 * Execute the function for the given argument. This function must not cause side effects.
	 */
	boolean execute(Object arg);
}
