/*
 * Routes this package's assertions, traces and not-implemented reports to Diagnostic under fixed
 * categories. Normal, exception and assert messages share one category, and only the
 * not-implemented report uses its own. The trace flags are read once, when the class is
 * initialised, so later changes to Diagnostic's trace settings are not seen by isTraceEnabled or
 * locatedTrace.
 */
package com.cyrenia.modules.ejb.classdiagram;

import com.cyrenia.component.diagnostic.Diagnostic;

public class LocalDiagnostic
{
    private static final String myNormalCategory = "ejb.classdiagram";
    private static final String myExceptionCategory = "ejb.classdiagram";
    private static final String myAssertCategory = "ejb.classdiagram";
    private static final String myNotImplementedCategory = "ejb.classdiagram_notImplemented";
    private static boolean myNormalTraceEnabled;
    private static boolean myNotImplementedTraceEnabled;

    public static boolean assert_(boolean expr)
    {
        String stack = "";
        // The stack line is fetched only when the assertion fails, so a passing assertion does no
        // stack lookup.
        if (!expr)
        {
            stack = Diagnostic.getStackLine(2);
        }

        return Diagnostic.assert_(myAssertCategory, "Assertion failed" + stack, expr);
    }

    public static boolean assertWithMessage(boolean expr, String message)
    {
        return Diagnostic.assert_(myAssertCategory, message, expr);
    }

    public static boolean isTraceEnabled()
    {
        return myNormalTraceEnabled;
    }

    public static void locatedTrace(String message)
    {
        // Both the stack lookup and the trace are skipped when tracing was off at class load.
        if (myNormalTraceEnabled)
        {
            String stack = Diagnostic.getStackLine(2);
            Diagnostic.trace(myNormalCategory, message + " : " + stack);
        }
    }

    public static void notImplemented()
    {
        String stack = Diagnostic.getStackLine(2);
        // The condition passed is always false, so every call is reported as a failed assertion.
        Diagnostic.assert_(myNotImplementedCategory, "Method not implemented yet" + stack, false);
    }

    public static void trace(String message)
    {
        Diagnostic.trace(myNormalCategory, message);
    }

    public static void trace(Throwable exception)
    {
        Diagnostic.trace(myExceptionCategory, exception);
    }

    static
    {
        myNormalTraceEnabled = Diagnostic.isTraceEnabled(myNormalCategory);
        myNotImplementedTraceEnabled = Diagnostic.isTraceEnabled(myNotImplementedCategory);
    }
}
