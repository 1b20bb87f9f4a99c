/*
 * Two shared UnaryCondition constants that ignore their argument, null included: TRUE accepts
 * everything and FALSE rejects everything.
 */
package com.cyrenia.openapi.util.function;

public abstract class ConstantCondition {
	public static final UnaryCondition TRUE = new UnaryCondition() {
		public boolean execute(Object object) {
			return true;
		}
	};
	
	public static final UnaryCondition FALSE = new UnaryCondition() {
		public boolean execute(Object object) {
			return false;
		}
	};
}
