/*
 * Static trace and assertion helpers for the sci implementation layer, built on the inherited
 * diagnostic base class. Each helper sends its message to one of four fixed category strings, so
 * the trace settings can switch each kind of message on or off separately. The two enable flags
 * are computed once, when the class is initialized. After that, the guarded helpers read those
 * cached values on each call instead of asking the base class again.
 */
package com.cyrenia.together.impl.sci;

public class Diagnostic extends com.cyrenia.component.diagnostic.Diagnostic
{
	// trace categories
	public static final String myNormalCategory= "sci_impl";
	public static final String myExceptionCategory= "sci_impl_exception";
	public static final String myAssertCategory= "sci_impl_assert";
	public static final String myNotImplementedCategory= "sci_not_implemented";

	// trace flags
	public static boolean myNormalTraceEnabled= isTraceEnabled(myNormalCategory);
	public static boolean myNotImplementedTraceEnabled= isTraceEnabled(myNotImplementedCategory);

	// some flags
	public static boolean MAC= false;
	/**
	 * DEBUG gates out(), which prints to standard output instead of going through a trace
	 * category.
	 */
	public static boolean DEBUG= false;

	//=================================================================================================================
	public static boolean assertWithMessage(String s, boolean b)
	{
		// Returns whatever assert_ yields for b, so callers can use the call directly inside a
		// condition.
		return assert_(myAssertCategory, s, b);
	}

	//-----------------------------------------------------------------------------------------------------------------
	public static boolean assertCondition(boolean b)
	{
		// Same as assertWithMessage, but with the fixed message "!!!" when no message is supplied.
		return assert_(myAssertCategory, "!!!", b);
	}

	//-----------------------------------------------------------------------------------------------------------------
	public static boolean isTraceEnabled()
	{
		// Reports the cached flag for the normal category, not a fresh query of the trace
		// settings.
		return myNormalTraceEnabled;
	}

	//-----------------------------------------------------------------------------------------------------------------
	public static void locatedTrace(String s)
	{
		// The message and stack line are built only when tracing is on, so disabled tracing costs
		// one flag check.
		if (myNormalTraceEnabled) {
			getStackLine(2);
			trace(myNormalCategory, s + " : " + getStackLine(2));
		}
	}

	//-----------------------------------------------------------------------------------------------------------------
	public static void methodNotImplemented()
	{
		// Guarded by its own flag, so not-implemented notices can be enabled independently of
		// normal tracing.
		if (myNotImplementedTraceEnabled) 
			trace(myNotImplementedCategory, "method not implemented yet : " + getStackLine(2));
	}

	//-----------------------------------------------------------------------------------------------------------------
	public static void methodNotImplemented(String s)
	{
		if (myNotImplementedTraceEnabled) {
			getStackLine(2);
			trace(myNotImplementedCategory, "method not implemented yet " + s + " : " + getStackLine(2));
		}
	}

	//-----------------------------------------------------------------------------------------------------------------
	public static void out(String s)
	{
		if (DEBUG)
			System.out.println("{SCI} " + s);
	}

	//-----------------------------------------------------------------------------------------------------------------
	public static void trace(String s)
	{
		// Resolves to the inherited two-argument trace with the normal category.
		trace(myNormalCategory, s);
	}

	//-----------------------------------------------------------------------------------------------------------------
	public static void trace(Throwable t)
	{
		// Throwables go to the exception category, so they can be enabled without turning on all
		// normal tracing.
		trace(myExceptionCategory, t);
	}
}
