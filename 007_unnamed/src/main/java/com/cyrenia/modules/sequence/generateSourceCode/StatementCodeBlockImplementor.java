/*
 * Code block implementor that accepts every code block as mutable; getError only ever returns the
 * default text.
 */
package com.cyrenia.modules.sequence.generateSourceCode;

public class StatementCodeBlockImplementor
	extends CodeBlockImplementorBase {
	private String myErrorMessage = "unknown problem";

	public String getError() {
		return myErrorMessage;
	}
	public boolean isCodeBlockMutable() {
		return true;
	}
}
