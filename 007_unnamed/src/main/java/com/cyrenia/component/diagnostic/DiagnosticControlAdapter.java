/*
 * Inert DiagnosticControl that reports every category as assert silent, trace disabled and not
 * logged, and ignores every setter.
 */
package com.cyrenia.component.diagnostic;

import java.io.File;

/**
 * Dummy implementations for the {@link DiagnosticControl} interface.
 */
public class DiagnosticControlAdapter implements DiagnosticControl
{

	/**
	 * There is never a log file, so the handler is called at once with null; a null handler throws
	 * NullPointerException.
	 */
	public void executeOnClosedLog(LogFileHandler handler)
	{
		handler.execute(null);
	}
	public int getAssertMode(String category)
	{
		return (ASSERT_SILENT);
	}
	public int getDefaultAssertMode()
	{
		return (ASSERT_SILENT);
	}
	public int getDefaultTraceMode()
	{
		return (TRACE_DISABLED);
	}
	/**
	 * With this adapter as the control, Diagnostic.isTraceEnabled(category) returns false for
	 * every category.
	 */
	public int getTraceMode(String category)
	{
		return (TRACE_DISABLED);
	}
	public boolean isLogged(String category)
	{
		return (false);
	}
	public void setAssertMode(String category, int assertMode)
	{
	}
	public void setDefaultAssertMode(int defaultAssertMode)
	{
	}
	public void setDefaultTraceMode(int defaultAssertMode)
	{
	}
	public void setLogFile(File file)
	{
	}
	public void setLogged(String category, boolean useFile)
	{
	}
	public void setTraceMode(String category, int traceMode)
	{
	}
}
