package com.cyrenia.component.diagnostic;

import java.io.File;

/**
 * This public interface describes how much control diagnostic implementations provide over it.
 * This interface enables users and tool builders to control the quantity and nature of the information sent to the
 *  diagnostic. The methods of this interface can be grouped into
 *  three categories: tracing control, assert control and logging control. Both the assert and the tracing mechanisms
 *  can be turned on and off for specific diagnostic categories. The same functionality applies to logging for
 *  specific diagnostic categories.
 * @see #setDefaultTraceMode
 * @see #setTraceMode
 * @see #getTraceMode
 * @see #setDefaultAssertMode
 * @see #setAssertMode
 * @see #getAssertMode
 */
public interface DiagnosticControl
{

	// -- TRACE MODES -- //
	/** Trace mode for trace disabled */
	public static final int TRACE_DISABLED = 0;
	/** Trace mode for trace messages */
	public static final int TRACE_MESSAGE = 1;
	/** Trace mode for trace stack traces */
	public static final int TRACE_STACK = 2;

	// -- ASSERT MODES -- //
	/** Assert mode for assert disabled */
	public static final int ASSERT_SILENT = 0;
	/** Assert mode for assert messages */
	public static final int ASSERT_MESSAGE = 1;
	/** Assert mode for assert stack traces */
	public static final int ASSERT_STACK = 2;
	/** Assert mode for assert throw Exceptions */
	public static final int ASSERT_THROW = 3;
	/**
	 * Closes the Log File and passes it to the handler.
	 * @see LogFileHandler
	 */
	public abstract void executeOnClosedLog(LogFileHandler handler);
	/**
	 * Gets the assert mode given the category name.
	 * If the assert mode has not been explicitly set by a previous call to {@link #setAssertMode}
	 * then the <code>category</code> parameter is ignored and the returned value is the {@link #getDefaultAssertMode}
	 *  value.
	 * @param category the category to test
	 * @return an assert mode value among {@link #ASSERT_SILENT,#ASSERT_MESSAGE,#ASSERT_STACK,#ASSERT_THROW}
	 * @see #setAssertMode
	 */
	public abstract int getAssertMode(String category);
	/**
	 * Gets the default assert mode.
	 * All categories have assert set to this mode except if assert is explicitly set through {@link #setAssertMode}.
	 *  The assert mode can be one of the following:
	 * <ul>
	 * <li>silent {@link #ASSERT_SILENT}
	 * <li>message {@link #ASSERT_MESSAGE}
	 * <li>stack trace {@link #ASSERT_STACK}
	 * <li>throw {@link #ASSERT_THROW}
	 * </ul>
	 * @return an assert mode (default mode)
	 * @see #setDefaultAssertMode
	 * @see #getAssertMode
	 * @see #getDefaultTraceMode
	 */
	public abstract int getDefaultAssertMode();
	/**
	 * Gets the default trace mode.
	 * All categories have trace set to this mode except if trace is explicitly set through {@link #setTraceMode}.
	 *  The trace mode can be one of the following:
	 * <ul>
	 * <li>disabled {@link #TRACE_DISABLED}
	 * <li>message {@link #TRACE_MESSAGE}
	 * <li>stack trace {@link #TRACE_STACK}
	 * </ul>
	 * @return a trace mode (default mode)
	 * @see #setDefaultTraceMode
	 * @see #getTraceMode
	 * @see #getDefaultAssertMode
	 */
	public abstract int getDefaultTraceMode();
	/**
	 * Gets the trace mode given the category name.
	 * If the trace mode has not been explicitly set by a previous call to {@link #setTraceMode}
	 * then the <code>category</code> parameter is ignored and the returned value is the {@link #getDefaultTraceMode}
	 *  value.
	 * @param category the category to test
	 * @return a trace mode value among {@link #TRACE_DISABLED,#TRACE_MESSAGE,#TRACE_STACK}
	 * @see #setTraceMode
	 */
	public abstract int getTraceMode(String category);
	/**
	 * Indicates whether the category is logged or not.
	 * That is whether output is done via the {@link #setLogFile} or via the regular output stream.
	 * @param category the category to test
	 * @see #setLogged
	 */
	public abstract boolean isLogged(String category);
	/**
	 * Sets the assert mode for the specified category.
	 * @param category the category on which to set the mode
	 * @param assertMode  assert mode modes {@link #ASSERT_SILENT,#ASSERT_MESSAGE,#ASSERT_STACK,#ASSERT_THROW}
	 * @see #getAssertMode
	 * @see #setDefaultAssertMode
	 */
	public abstract void setAssertMode(String category, int assertMode);
	/**
	 * Sets the default assert mode.
	 * All categories have assert set to <code>defaultAssertMode</code> except if assert is explicitly set through
	 *  {@link #setAssertMode}. The mode can be one of the following:
	 * <ul>
	 * <li>silent {@link #ASSERT_SILENT}
	 * <li>message {@link #ASSERT_MESSAGE}
	 * <li>stack trace {@link #ASSERT_STACK}
	 * <li>throw {@link #ASSERT_THROW}
	 * </ul>
	 * @param defaultAssertMode the default assert mode
	 * @see #getDefaultAssertMode
	 * @see #setAssertMode
	 * @see #setDefaultTraceMode
	 */
	public abstract void setDefaultAssertMode(int defaultAssertMode);
	/**
	 * Sets the default trace mode.
	 * All categories have trace set to <code>defaultTraceMode</code> except if trace is explicitly set through
	 *  {@link #setTraceMode}. The mode can be one of the following:
	 * <ul>
	 * <li>disabled {@link #TRACE_DISABLED}
	 * <li>message {@link #TRACE_MESSAGE}
	 * <li>stack trace {@link #TRACE_STACK}
	 * </ul>
	 * @param defaultTraceMode the default mode
	 * @see #getDefaultTraceMode
	 * @see #setTraceMode
	 * @see #setDefaultAssertMode
	 */
	public abstract void setDefaultTraceMode(int defaultTraceMode);
	/**
	 * Sets the Log File for further diagnostic reporting.
	 * @param logFile the Log File that will be explicitly used for Diagnostic events, report forming. By default no
	 *  Log File is used.
	 * @see #setLogged
	 */
	public abstract void setLogFile(File logFile);
	/**
	 * This method defines whether a category is logged or not.
	 * @param category the name of the category
	 * @param useFile for <code>true</code> the output is to the file specified by {@link #setLogFile}; for <code>
	 *  false</code>
	 *  the output is to the regular output stream
	 * @see #isLogged
	 * @see #executeOnClosedLog
	 */
	public abstract void setLogged(String category, boolean useFile);
	/**
	 * Sets the trace mode for the specified category.
	 * @param category the category on which to set the mode
	 * @param traceMode  trace mode modes {@link #TRACE_DISABLED,#TRACE_MESSAGE,#TRACE_STACK}
	 * @see #getTraceMode
	 * @see #setDefaultTraceMode
	 */
	public abstract void setTraceMode(String category, int traceMode);
	/**
	 * An interface works on the event of closing the Log File. {@link DiagnosticControl} uses this interface in the
	 *  execution of the method {@link DiagnosticControl#executeOnClosedLog}.
	 * @see DiagnosticControl#executeOnClosedLog
	 */
	public interface LogFileHandler
	{

		/**
		 * Function called on closing the Log 
		 * @param logFile the Log File that was closed.
		 * ( Note: it can be <code>null</code>)
		 */
		public void execute(File logFile);
	}
}
