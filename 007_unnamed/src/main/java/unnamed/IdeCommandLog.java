/*
 * Static helpers that send IDE command diagnostics to Diagnostic under fixed topics: 'ide.command'
 * for traces, 'ide.command_not_implemented' for not-implemented reports, 'ide.command_exception'
 * for throwables and 'ide.command_assert' for assertions. Both flags are read from Diagnostic
 * once, when the class loads, and stay public, so they can be switched later. traceCommand and
 * both not-implemented reports check their flag on each call, while logCommand and traceException
 * always trace.
 */
package unnamed;

import com.cyrenia.component.diagnostic.Diagnostic;

public class IdeCommandLog extends Diagnostic
{
	public static boolean isTraceEnabled()
	{
		return traceEnabled;
	}

	public static boolean assertCommand(String message, boolean expression)
	{
		return com.cyrenia.component.diagnostic.Diagnostic.assert_("ide.command_assert", message, expression);
	}

	public static boolean assertCommand(boolean expression)
	{
		// Same as the two-argument form, with the fixed message '!!!'.
		return com.cyrenia.component.diagnostic.Diagnostic.assert_("ide.command_assert", "!!!", expression);
	}

	/**
	 * The traced text is the message, then ' : ', then Diagnostic.getStackLine(2); String.valueOf
	 * turns a null message into 'null'.
	 */
	public static void traceCommand(String message)
	{
		if (!traceEnabled)
		{
			return;
		} else
		{
			com.cyrenia.component.diagnostic.Diagnostic.getStackLine(2);
			com.cyrenia.component.diagnostic.Diagnostic.trace("ide.command", (new StringBuffer(String.valueOf(message))).append(" : ").append(com.cyrenia.component.diagnostic.Diagnostic.getStackLine(2)).toString());
			return;
		}
	}

	public static void reportNotImplemented()
	{
		if (!notImplementedTraceEnabled)
		{
			return;
		} else
		{
			com.cyrenia.component.diagnostic.Diagnostic.trace("ide.command_not_implemented", (new StringBuffer("method not implemented yet : ")).append(com.cyrenia.component.diagnostic.Diagnostic.getStackLine(2)).toString());
			return;
		}
	}

	public static void reportNotImplementedNamed(String method)
	{
		if (!notImplementedTraceEnabled)
		{
			return;
		} else
		{
			com.cyrenia.component.diagnostic.Diagnostic.getStackLine(2);
			com.cyrenia.component.diagnostic.Diagnostic.trace("ide.command_not_implemented", (new StringBuffer("method not implemented yet ")).append(method).append(" : ").append(com.cyrenia.component.diagnostic.Diagnostic.getStackLine(2)).toString());
			return;
		}
	}

	public static void logCommand(String message)
	{
		com.cyrenia.component.diagnostic.Diagnostic.trace("ide.command", message);
	}

	public static void traceException(Throwable throwable)
	{
		com.cyrenia.component.diagnostic.Diagnostic.trace("ide.command_exception", throwable);
	}

	public static final String TRACE_TOPIC = "ide.command";
	public static final String NOT_IMPLEMENTED_TOPIC = "ide.command_not_implemented";
	/**
	 * Evaluated once at class initialization; reassigning either flag changes the gating at run
	 * time.
	 */
	public static boolean traceEnabled = com.cyrenia.component.diagnostic.Diagnostic.isTraceEnabled("ide.command");
	public static boolean notImplementedTraceEnabled = com.cyrenia.component.diagnostic.Diagnostic.isTraceEnabled("ide.command_not_implemented");

}
