/*
 * Wraps an InvertibleFunction and swaps its two directions: execute runs the wrapped inverse, and
 * executeInverse runs the wrapped forward function.
 */
package com.cyrenia.openapi.util.function;

public class UnaryInverse implements InvertibleFunction {

	private InvertibleFunction myInverse;

	public UnaryInverse(InvertibleFunction inverse) {
		myInverse = inverse;
	}

	public Object execute(Object arg) {
		return myInverse.executeInverse(arg);
	}

	public Object executeInverse(Object arg) {
		return myInverse.execute(arg);
	}

}
