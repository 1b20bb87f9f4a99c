package com.cyrenia.component.diagnostic;

import com.cyrenia.together.tools.DummyOutputStream;
import com.cyrenia.together.tools.PrefixWriter;

import java.io.File;
import java.io.FileWriter;
import java.io.FilterWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.Hashtable;

/**
 * The default diagnostic implementation.
 * You can set your own output stream, using {@link #setOut(OutputStream)} or {@link #setOut(Writer)}.
 * <p>
 * The default trace, assert modes, and which categories are logged can be set programmatically invoking {@link
 *  #setTraceMode}, {@link #setDefaultTraceMode}, {@link #setAssertMode}, {@link #setDefaultAssertMode}, and {@link
 *  #setLogged}.
 * @see DiagnosticControl
 */
public class DiagnosticDefault implements DiagnosticIface, DiagnosticControl
{

	// -- fields -- //
	/** Writer that discards everything written to it */
	private PrintWriter myDummyWriter = new PrintWriter(new DummyOutputStream());
	/** Default assert mode. */
	private int myDefaultAssertMode = ASSERT_STACK;
	/** Default trace mode. */
	private int myDefaultTraceMode = TRACE_DISABLED;
	/** the logFile writer */
	private Writer myLogWriter = null;
	/** Writer used by logged categories */
	private Writer myLoggedOut = null;
	/** The set of categories to log. */
	private Hashtable myLoggedCategories = new Hashtable();
	/** cache -- speed up */
	private Hashtable myOutCache = new Hashtable();
	/** The log file. */
	private File myLogFile = null;
	/** The out writer */
	private Writer myOut = myDummyWriter;
	/** the set of assert modes set per category */
	private Hashtable myAssertModes = new Hashtable();
	/** the set of trace modes set per category */
	private Hashtable myTraceModes = new Hashtable();

	// -- CONSTANTS -- //
	private static final Integer INTEGER_ZERO = new Integer(0);
	private static final Integer INTEGER_ONE = new Integer(1);
	private static final Integer INTEGER_TWO = new Integer(2);
	private static final Integer INTEGER_THREE = new Integer(3);

	// -- constructor -- //
	/**
	 * Creates the diagnostic writing to the given stream.
	 * @see #setOut
	 */
	public DiagnosticDefault(OutputStream out)
	{
		// The constructor is the only place myOut changes from the dummy writer to a real one,
		// through setOut.
		setOut(out);
	}
	/**
	 * Creates the diagnostic writing to the given writer.
	 * @see #setOut
	 */
	public DiagnosticDefault(Writer out)
	{
		setOut(out);
	}
	/**
	 * Implements the condition that must be true to allow code execution.
	 * For a 'false' condition parameter the assert mode for the specified category is tested and
	 *  the message is handled according to it.
	 * @param category the diagnostic category to assert in
	 * @param error the assertion stack trace message to display in case of false value
	 * @param condition the condition that must be true to allow code execution
	 * @return the condition parameter value
	 * @see Diagnostic#assert_
	 */
	public boolean assert_(String category, String error, boolean condition)
	{
		if (!condition) {
			// Locks myOut so lines from different threads do not interleave. setOut replaces
			// myOut, so a call running across a swap locks the old writer.
			synchronized (myOut) {
				switch (getAssertMode(category)) {
				case ASSERT_SILENT:
					break;
				case ASSERT_MESSAGE:
					getOut(category).println(error);
					break;
				case ASSERT_STACK:
					// Prints a stack trace that starts at this point, without throwing.
					new DiagnosticException(category, error).printStackTrace(getOut(category));
					break;
				case ASSERT_THROW:
					// Thrown while holding the myOut lock; the lock is released as the exception
					// leaves the block.
					throw new DiagnosticException(category, error);
				default:
					// Reached for a stored mode outside 0 to 3; this re-enters Diagnostic, which
					// may call back into this object.
					Diagnostic.assert_(Build.categoryDiagnostic, "Unexpected trace mode", false);
					break;
				}
			}
		}
		return (condition);
	}
	/**
	 * Returns the assert mode object for the specified assert mode integer.
	 * The intValue of the object is one of:
	 * <ul>
	 * <li>silent {@link DiagnosticControl#ASSERT_SILENT}
	 * <li>message {@link DiagnosticControl#ASSERT_MESSAGE}
	 * <li>stack trace {@link DiagnosticControl#ASSERT_STACK}
	 * <li>throw {@link DiagnosticControl#ASSERT_THROW}
	 * </ul>
	 * @param assertMode  assert mode (see {@link DiagnosticControl#setDefaultAssertMode})
	 * @return a <CODE>Integer</CODE> object
	 */
	private Integer assertModeToInteger(int assertMode)
	{
		// The boxed values for assert modes 0 to 3 are the same objects as for trace modes, so the
		// trace mapping is reused.
		return (traceModeToInteger(assertMode));
	}
	/**
	 * Cleans the cache for the <code>getOut</code> method.
	 */
	private void cleanupOutCache()
	{
		// Needed whenever the underlying writer changes, since cached PrintWriters hold the old
		// one.
		myOutCache.clear();
	}
	/**
	 * Closes the "log" stream.
	 */
	private void closeLog()
	{
		if (myLogWriter != null) {
			try {
				myLogWriter.close();
			} catch (IOException ioe) {
			}
			// Cleared even if close failed, so the next getLog reopens the file.
			myLogWriter = null;
		}
	}
	/**
	 * Closes the "log" stream and passes the log file to the handler.
	 * @param handler the handler to be executed on the closing of the <code>logFile</code>
	 */
	public void executeOnClosedLog(LogFileHandler handler)
	{
		// Closes first so the handler gets a file with everything flushed; the next logged write
		// reopens it and appends.
		closeLog();
		handler.execute(myLogFile);
	}
	/**
	 * Returns the assert mode for the specified category.
	 * @param category the category to test
	 * @see #setAssertMode
	 * @see #getDefaultAssertMode
	 */
	public int getAssertMode(String category)
	{
		// A missing entry means the category follows the current default, so changing the default
		// affects it too.
		final Integer setting = (Integer) myAssertModes.get(category);
		return (setting == null ? getDefaultAssertMode() : setting.intValue());
	}
	/**
	 * Returns the default assert mode for all categories wherein assert mode was not explicitly set through {@link
	 *  #setAssertMode}.
	 * @return an assert mode (default mode)
	 * @see #setDefaultAssertMode
	 * @see #getAssertMode
	 * @see #getDefaultTraceMode
	 */
	public int getDefaultAssertMode()
	{
		return (myDefaultAssertMode);
	}
	/**
	 * Returns the default trace mode for all categories wherein trace mode was not explicitly set through {@link
	 *  #setTraceMode}.
	 * @return a trace mode (default mode)
	 * @see #setDefaultTraceMode
	 * @see #getTraceMode
	 * @see #getDefaultAssertMode
	 */
	public int getDefaultTraceMode()
	{
		return (myDefaultTraceMode);
	}
	/**
	 * Returns the "log" stream connected to the file specified by {@link #setLogFile}.
	 */
	private Writer getLog()
	{
		try {
			if (myLogWriter == null) {
				if (myLogFile != null) {
					// Appends when the file already exists, so reopening after executeOnClosedLog
					// keeps earlier output.
					myLogWriter = new FileWriter(myLogFile.getCanonicalPath(), myLogFile.exists());
				}
			}
		} catch (IOException exc) {
			exc.printStackTrace(new PrintWriter(myOut, true));
		}
		// Returns the discarding writer while no log file is set, so logged categories write
		// nothing.
		return (myLogWriter == null ? myDummyWriter : myLogWriter);
	}
	/**
	 * Returns the output stream for the specified category.
	 * The output of a logged category goes to the file set with {@link #setLogFile}, otherwise to the
	 *  stream defined with {@link #setOut}.
	 * @param category the name of the category
	 * @see #setOut
	 * @see #setLogFile
	 * @see #setLogged
	 */
	public PrintWriter getOut(String category)
	{
		PrintWriter result;

		// speed up
		synchronized (myOutCache) {
			result = (PrintWriter) myOutCache.get(category);
			if (result == null) {
				Writer w = myOut;
				if (isLogged(category)) {
					w = myLoggedOut;
				}
				// Each line is prefixed with the category in brackets, e.g. "[net] message". The
				// second argument enables autoflush on println.
				result =
					new PrintWriter(
						new PrefixWriter(w, new StringBuffer().append("[").append(category).append("] ").toString()),
						true);
				myOutCache.put(category, result);
			}
		}
		return result;
	}
	/**
	 * Returns the trace mode for the specified category.
	 * @param category the category to test
	 * @return a trace mode among {@link #TRACE_DISABLED,#TRACE_MESSAGE,#TRACE_STACK}
	 * @see #setTraceMode
	 * @see #getDefaultTraceMode
	 */
	public int getTraceMode(String category)
	{
		final Integer setting = (Integer) myTraceModes.get(category);
		return (setting == null ? getDefaultTraceMode() : setting.intValue());
	}
	/**
	 * Indicates whether the category is logged or not.
	 * @param category the category to test
	 * @see #setLogged
	 */
	public boolean isLogged(String category)
	{
		// Membership test only; the stored value is the category itself.
		return (myLoggedCategories.get(category) != null);
	}
	/**
	 * Kills the categorical writer to force recreation of the category writer.
	 * This method should be invoked to kill the categorical writer
	 *  when changing the "logged" state of a category. The category writer is not
	 *  recreated if it was not yet called (with getOut(category))
	 */
	private void resetOut(String category)
	{
		// Forces the next getOut to pick the writer from the current logged state.
		myOutCache.remove(category);
	}
	/**
	 * Sets the assert mode for the specified category.
	 * This method works as follows:
	 * <ul>
	 * <li>if <code>category</code> has no assert mode AND assertMode is equals to the default assert mode then nothing
	 *  occurs.
	 * <li>if <code>category</code> has no assert mode AND assertMode is different from the default assert mode then
	 *  the new mode is recorded for <code>category</code>.
	 * <li>if <code>category</code> has an assert mode AND assertMode is equals to the existing mode then nothing
	 *  occurs.
	 * <li>if <code>category</code> has an assert mode AND assertMode is different from the existing mode then
	 *  the new mode is recorded for <code>category</code>.
	 * <li>if <code>category</code> has an assert mode AND assertMode is equals to the default mode then the <code>
	 *  category</code> is deleted from the list.
	 * </ul>
	 * @param category the category on which to set the mode
	 * @param assertMode the debug mode modes {@link #ASSERT_SILENT,#ASSERT_MESSAGE,#ASSERT_STACK,#ASSERT_THROW}
	 * @see #getAssertMode
	 * @see #setDefaultAssertMode
	 */
	public void setAssertMode(String category, int assertMode)
	{
		Integer oldAssertMode = (Integer) myAssertModes.get(category);
		// Stores only modes that differ from the default, so the map holds just overrides.
		if ((oldAssertMode == null) && (assertMode != getDefaultAssertMode())) {
			myAssertModes.put(category, assertModeToInteger(assertMode));
		} else if ((oldAssertMode != null) && (assertMode == getDefaultAssertMode())) {
			myAssertModes.remove(category);
		} else if ((oldAssertMode != null) && (oldAssertMode.intValue() != assertMode)) {
			myAssertModes.put(category, assertModeToInteger(assertMode));
		}
	}
	/**
	 * Sets the default assert mode.
	 * By default all categories have assert set to ASSERT_STACK. The mode can be one of the following:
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
	public void setDefaultAssertMode(int defaultAssertMode)
	{
		myDefaultAssertMode = defaultAssertMode;
	}
	/**
	 * Sets the default trace mode.
	 * By default all categories have trace set to TRACE_DISABLED. The mode can be one of the following:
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
	public void setDefaultTraceMode(int defaultTraceMode)
	{
		myDefaultTraceMode = defaultTraceMode;
	}
	/**
	 * Sets the "log" stream to a specified physical file. An existing file is deleted.
	 */
	public void setLogFile(File file)
	{
		closeLog();
		// Deletes the old file so a new log starts empty; later reopenings append.
		if ((file != null) && (file.exists())) {
			file.delete();
		}
		myLogFile = file;
	}
	/**
	 * Defines whether a category is logged or not.
	 * The output of a logged category goes to the file set through {@link #setLogFile}.
	 * @param category the name of the category
	 * @param logged <code>true</code> if category is logged, <code>false</code> otherwise.
	 */
	public void setLogged(String category, boolean logged)
	{
		// Drops the cached writer only when the state actually changes.
		if (isLogged(category) != logged) {
			resetOut(category);
		}

		if (logged) {
			myLoggedCategories.put(category, category);
		} else {
			myLoggedCategories.remove(category);
		}
	}
	/**
	 * Sets the output stream used by the diagnostic tool.
	 * @param out the new output stream to be used
	 */
	public void setOut(OutputStream out)
	{
		// Uses the platform default character encoding.
		setOut(new OutputStreamWriter(out));
	}
	/**
	 * Sets the output stream used by the diagnostic tool.
	 * @param out the new output stream to be used
	 */
	public void setOut(Writer out)
	{
		// Flushes the old writer so buffered text is not lost; it is not closed.
		if (myOut != null) {
			try {
				myOut.flush();
			} catch (IOException err) {
				trace(Build.categoryDiagnostic, err);
			}
		}

		// Cached writers still point at the old output, so the cache must be emptied before the
		// swap.
		synchronized (myOutCache) {
			cleanupOutCache();
			myOut = out;
			// Writes to this writer go to the log file, not to the out writer; it keeps a reference
			// only as its FilterWriter target.
			myLoggedOut = new LogWriter(this, myOut);
		}
	}
	/**
	 * Sets the trace mode for the specified category.
	 * This method works as follows:
	 * <ul>
	 * <li>if <code>category</code> has no trace mode AND traceMode is equals to the default trace mode then nothing
	 *  occurs.
	 * <li>if <code>category</code> has no trace mode AND traceMode is different from the default trace mode then the
	 *  new mode is recorded for <code>category</code>.
	 * <li>if <code>category</code> has an trace mode AND traceMode is equals to the existing mode then nothing occurs.
	 * <li>if <code>category</code> has an trace mode AND traceMode is different from the existing mode then the
	 *  new mode is recorded for <code>category</code>.
	 * <li>if <code>category</code> has an trace mode AND traceMode is equals to the default mode then the <code>
	 *  category</code> is deleted from the list.
	 * </ul>
	 * @param category the category on which to set the mode
	 * @param traceMode the debug mode modes {@link #TRACE_DISABLED,#TRACE_MESSAGE,#TRACE_STACK}
	 * @see #getTraceMode
	 * @see #setDefaultTraceMode
	 */
	public void setTraceMode(String category, int traceMode)
	{
		Integer oldTraceMode = (Integer) myTraceModes.get(category);
		// Same override rules as setAssertMode.
		if ((oldTraceMode == null) && (traceMode != getDefaultTraceMode())) {
			myTraceModes.put(category, traceModeToInteger(traceMode));
		} else if ((oldTraceMode != null) && (traceMode == getDefaultTraceMode())) {
			myTraceModes.remove(category);
		} else if ((oldTraceMode != null) && (oldTraceMode.intValue() != traceMode)) {
			myTraceModes.put(category, traceModeToInteger(traceMode));
		}
	}
	/**
	 * Implements the trace of some code.
	 * Depending on the trace mode for the specified category, trace is performed as follows:
	 * <ul>
	 * <li>If the mode is silent nothing is done;
	 * <li>If the mode is message, the message is done with the <code>error</code> parameter;
	 * <li>If the mode is stack trace then the stack trace of a new {@link DiagnosticException} is printed
	 * </ul>
	 * @param category the diagnostic category to trace
	 * @param error the trace message to display in case of forced trace
	 * @see #setTraceMode
	 * @see #setDefaultTraceMode
	 * @see Throwable#printStackTrace
	 */
	public void trace(String category, String error)
	{
		synchronized (myOut) {
			switch (getTraceMode(category)) {
			case TRACE_DISABLED:
				break; // nothing to do
			case TRACE_MESSAGE:
				getOut(category).println(error);
				break;
			case TRACE_STACK:
				new DiagnosticException(category, error).printStackTrace(getOut(category));
				break;
			default:
				Diagnostic.assert_(Build.categoryDiagnostic, "Unexpected trace mode", false);
				break;
			}
		}
	}
	/**
	 * Implements the trace of some code.
	 * Depending on the assert mode for the specified category, trace is performed as follows:
	 * <ul>
	 * <li>If the mode is silent nothing is done;
	 * <li>If the mode is message, the message is done with the exception parameter;
	 * <li>If the mode is stack trace or throw then the message is done with the <code>exception.printStackTrace()
	 *  </code>
	 * </ul>
	 * @param category the diagnostic category to trace
	 * @param exception the exception to trace
	 * @see #setAssertMode
	 * @see #setDefaultAssertMode
	 * @see java.lang.Throwable#printStackTrace
	 */
	public void trace(String category, Throwable exception)
	{
		synchronized (myOut) {
			// Exceptions are filtered by the assert mode, not the trace mode, so they print under
			// the default ASSERT_STACK even while tracing is disabled.
			switch (getAssertMode(category)) {
			case ASSERT_SILENT:
				break; // nothing to do
			case ASSERT_MESSAGE:
				getOut(category).println(exception.toString());
				break;
			// Throw mode only prints; the exception passed in is never rethrown.
			case ASSERT_THROW:
			case ASSERT_STACK:
				exception.printStackTrace(getOut(category));
				break;
			default:
				Diagnostic.assert_(Build.categoryDiagnostic, "Unexpected trace mode", false);
				break;
			}
		}
	}
	/**
	 * Returns the trace mode object for the specified trace mode integer.
	 * The intValue of the object is one of:
	 * <ul>
	 * <li>disabled {@link DiagnosticControl#TRACE_DISABLED}
	 * <li>message {@link DiagnosticControl#TRACE_MESSAGE}
	 * <li>stack trace {@link DiagnosticControl#TRACE_STACK}
	 * <li>throw {@link DiagnosticControl#ASSERT_THROW}
	 * </ul>
	 * @param traceMode  trace mode (see {@link DiagnosticControl#setDefaultTraceMode})
	 * @return a <CODE>Integer</CODE> object
	 */
	private static Integer traceModeToInteger(int traceMode)
	{
		switch (traceMode) {
		case TRACE_DISABLED:
			return (INTEGER_ZERO);
		case TRACE_MESSAGE:
			return (INTEGER_ONE);
		case TRACE_STACK:
			return (INTEGER_TWO);
		// Value 3 has no trace constant, so it is listed under its assert name.
		case ASSERT_THROW:
			return (INTEGER_THREE);
		default:
			// Unknown values are reported and stored as 0, which means disabled or silent.
			Diagnostic.assert_(Build.categoryDiagnostic, "Unexpected trace mode value", false);
			return (INTEGER_ZERO);
		}
	}

	// -- INNER CLASSES -- //
	/**
	 * This class redirects all writes to the log of a DiagnosticDefault instance.
	 */
	private static class LogWriter extends FilterWriter
	{

		// -- constructor -- //
		private final DiagnosticDefault diagnostic;
		public LogWriter(DiagnosticDefault diagnostic, Writer out)
		{
			super(out);
			this.diagnostic = diagnostic;
		}

		// -- WRITER OVERRIDES -- //
		public void close() throws IOException
		{
			// Closing this writer closes only the log file; the wrapped out writer stays open.
			diagnostic.closeLog();
		}
		public void flush() throws IOException
		{
			// Each call goes through getLog, so writes after setLogFile or closeLog reach the
			// current file.
			diagnostic.getLog().flush();
		}
		public void write(int c) throws IOException
		{
			diagnostic.getLog().write(c);
		}

		public void write(String str, int off, int len) throws IOException
		{
			diagnostic.getLog().write(str, off, len);
		}

		public void write(char[] cbuf, int off, int len) throws IOException
		{
			diagnostic.getLog().write(cbuf, off, len);
		}
	}
}
