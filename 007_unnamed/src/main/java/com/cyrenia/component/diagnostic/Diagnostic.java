package com.cyrenia.component.diagnostic;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.StringTokenizer;

/**
 * The diagnostic tool.
 * This class provides functions with default implementations for tracing and
 *  logging i.e. {@link DiagnosticIface}. By default the tracing is turned on,
 * i.e. {@link #isTraceEnabled} returns <code>true</code>
 * <p>
 * Please, ensure that you are familiar with {@link DiagnosticDefault} and {@link Build}.
 * @see DiagnosticIface
 */
public class Diagnostic
{

	// -- fields -- //
	/** Control and implementation details */
	private static DiagnosticControl myControl = null;
	/** Control and implementation details */
	private static DiagnosticIface myImplementation;
	/** Control and implementation details */
	private static DiagnosticControl myDummyControl;
	/** Control and implementation details */
	private static boolean myTraceEnabled = true;

	// --- static initialization ---
	static {
		// Must be set before setImplementation, which falls back to this control when the
		// implementation is not a DiagnosticControl.
		myDummyControl = new DiagnosticControlAdapter();
		DiagnosticIface implementation = new DiagnosticDefault(System.err);
		setImplementation(implementation);
	}
	/**
	 * This method checks if the condition is true and launches assert handling in case of false value.
	 * Default behavior for the assert failed implies the printStackTrace message.
	 * @param category the diagnostic category to assert in
	 * @param error the assertion stack trace message to display in case of false value
	 * @param condition the condition that must be true to allow code execution
	 * @return the condition parameter value
	 */
	public static boolean assert_(String category, String error, boolean condition)
	{
		// The implementation is reached only on failure, so a passing assert costs just this test.
		if (!condition) {
			getImplementation().assert_(category, error, condition);
		}
		// Returns the condition so callers can write if (!assert_(...)) return. In ASSERT_THROW
		// mode a failure throws DiagnosticException instead of returning.
		return (condition);
	}
	/**
	 * Function that returns the diagnostic control object. If the implementation does not support it, a dummy
	 *  control is returned.
	 * @return DiagnosticControl implementation object.
	 */
	public static DiagnosticControl getDiagnosticControl()
	{
		// Lazily falls back to the dummy control, which reports tracing disabled and asserts
		// silent for every category.
		if (myControl == null) {
			myControl = myDummyControl;
			// Guards against a call made before the static initializer has set the dummy control.
			if (myControl == null) {
				myControl = new DiagnosticControlAdapter();
			}
		}
		return (myControl);
	}
	/**
	 * Returns the current diagnostic implementation.
	 * @return the diagnostic implementation to be used
	 * @see #setImplementation
	 */
	public static DiagnosticIface getImplementation()
	{
		return (myImplementation);
	}
	/**
	 * Gets the "n'th" row from  stack trace.
	 * Row zero - the line inside this method.
	 */
	public static String getStackLine(int depth)
	{
		// The exception is never thrown; it only captures the current call stack as text.
		Exception e = new Exception("");
		Writer writer = new StringWriter();
		PrintWriter writer2 = new PrintWriter(writer);
		e.printStackTrace(writer2);
		try {
			writer.close();
		} catch (IOException e2) {
		}
		String m = writer.toString();
		// Token 0 is the exception header, token 1 is the frame inside this method; depth 0
		// returns token 1, depth 2 returns token 3.
		StringTokenizer tokenizer = new StringTokenizer(m, "\n\r");
		// Throws NoSuchElementException when depth exceeds the stack height.
		for (int i = 0; i < (depth + 1); i++) {
			tokenizer.nextToken();
		}
		return (tokenizer.nextToken());
	}
	/**
	 * Indicates if tracing is enabled.
	 * Tracing is enabled by default.
	 * @return <code>true</code> if tracing is enabled (it is enabled by default)
	 */
	public static boolean isTraceEnabled()
	{
		return (myTraceEnabled);
	}
	/**
	 * Tells whether a category is enabled for tracing.
	 * This method returns <code>false</code> if {@link DiagnosticControl#TRACE_DISABLED} is set
	 *  for this category.
	 * @param category the category to test
	 * @return <code>true</code> if the category is enabled for tracing (that is the trace mode is anything but {@link
	 *  DiagnosticControl#TRACE_DISABLED }), <code>false</code> otherwise
	 */
	public static boolean isTraceEnabled(String category)
	{
		// Asks the control for the category's mode; with the dummy control every category reads as
		// disabled.
		return (getDiagnosticControl().getTraceMode(category) != DiagnosticControl.TRACE_DISABLED);
	}
	/**
	 * Sets the diagnostic control object.
	 * @param diagnosticControl the diagnostic control.
	 * @see #getDiagnosticControl
	 */
	protected static void setDiagnosticControl(DiagnosticControl diagnosticControl)
	{
		myControl = diagnosticControl;
	}
	/**
	 * Sets another implementation. If the implementation supports {@link DiagnosticControl}, then it will be used
	 *  to configure diagnostic.
	 * @param implementation the diagnostic implementation.
	 * @see #getImplementation
	 */
	protected static void setImplementation(DiagnosticIface implementation)
	{
		myImplementation = implementation;
		// Any implementation that does not also implement DiagnosticControl gets the dummy
		// control.
		DiagnosticControl diagnosticControl = myDummyControl;
		if (implementation instanceof DiagnosticControl) {
			diagnosticControl = (DiagnosticControl) implementation;
		}
		setDiagnosticControl(diagnosticControl);
	}
	/**
	 * Sets the trace enabled state for the diagnostic tool.
	 * @param traceEnabled <code>true</code> if tracing should be enabled 
	 */
	public static void setTraceEnabled(boolean traceEnabled)
	{
		myTraceEnabled = traceEnabled;
	}
	/**
	 * This method is called to trace execution of some code.
	 * Nothing is done while tracing is disabled with {@link #setTraceEnabled}.
	 * @param category the diagnostic category to trace
	 * @param message the message to be traced
	 * @see DiagnosticIface
	 */
	public static void trace(String category, String message)
	{
		// Global switch, checked before any per-category mode; when off, the implementation is
		// never called.
		if (myTraceEnabled) {
			getImplementation().trace(category, message);
		}
	}
	/**
	 * This method is called to trace execution of some code.
	 * @param category the diagnostic category to trace
	 * @param error the trace stack trace message in case of forced trace
	 * @see DiagnosticDefault
	 */
	public static void trace(String category, Throwable error)
	{
		if (myTraceEnabled) {
			getImplementation().trace(category, error);
		}
	}
}
