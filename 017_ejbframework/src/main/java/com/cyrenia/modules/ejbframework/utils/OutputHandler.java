/*
 * Callback for tool output; Executor sends stderr lines to appendErr and stdout lines to
 * appendOut.
 */
package com.cyrenia.modules.ejbframework.utils;

public interface OutputHandler {
	public void appendOut(final String message);
	public void appendErr(final String message);
}
