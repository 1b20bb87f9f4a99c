package com.cyrenia.component.diagnostic;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Writer;

/**
 * The interface implemented by all diagnostic implementations.
 * Diagnostic implementations exist to handle trace and assert. They are able to do this on a per category basis.
 *  Whenever a trace or assert is invoked, the calling routine specifies the category. It is that category that
 *  determines how the trace or assert is handled.
 * @see Diagnostic
 */
public interface DiagnosticIface
{

	// -- methods -- //
	/**
	 * Implements the condition that must be true to allow code execution.
	 * Depending on the assert mode for the specified category assert is performed as follows:
	 * <ul>
	 * <li>If the mode is silent nothing is done;
	 * <li>If the mode is message, the message is done with the <code>error</code> parameter;
	 * <li>If the mode is stack trace then a stack trace is printed with the <code>error</code> message;
	 * <li>If the mode is throw then an exception is thrown
	 * </ul>
	 * @param category the diagnostic category to assert in
	 * @param error the assertion message to display in case of false value
	 * @param condition the condition that must be true to allow code execution
	 * @return the condition parameter value
	 */
	public boolean assert_(String category, String error, boolean condition);
	/**
	 * Returns the output stream for the specified category.
	 * Usually this is the default configured standard output but the user can send it to an appropriate
	 *  one using {@link #setOut}.
	 * @param category the name of the category
	 * @see #setOut
	 */
	public PrintWriter getOut(String category);
	/**
	 * Sets the output stream used by the diagnostic tool.
	 * @param out the new output stream
	 */
	public void setOut(OutputStream out);
	/**
	 * Sets the output stream used by the diagnostic tool.
	 * @param out the new output stream
	 */
	public void setOut(Writer out);
	/**
	 * This method is called to trace execution of some code.
	 * @param category the diagnostic category to trace
	 * @param message the message to be traced
	 * @see Diagnostic#trace
	 * @see Throwable#printStackTrace
	 */
	public void trace(String category, String message);
	/**
	 * This method is called to trace execution of some code.
	 * @param category the diagnostic category to trace
	 * @param error the trace stack trace message in case of forced trace
	 * @see Throwable#printStackTrace
	 */
	public void trace(String category, Throwable error);
}
