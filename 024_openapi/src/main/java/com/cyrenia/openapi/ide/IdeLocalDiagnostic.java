/*
 * Routes the IDE layer's assertions and traces to Diagnostic under fixed categories, with
 * not-implemented reports kept in a category of their own.
 */
package com.cyrenia.openapi.ide;

import com.cyrenia.component.diagnostic.Diagnostic;

/**
 * Helper class for making of diagnostic information.
 *
 */

public class IdeLocalDiagnostic {
    private static final String myNormalCategory = "openapi.ide";
    private static final String myExceptionCategory = myNormalCategory;
    private static final String myAssertCategory = myNormalCategory;
    private static final String myNotImplementedCategory =
            "openapi.ide_notImplemented";

    /**
     * Read once when the class initializes; locatedTrace consults this cached value rather than
     * asking Diagnostic again.
     */
    private static boolean myNormalTraceEnabled =
            Diagnostic.isTraceEnabled(myNormalCategory);
    private static boolean myNotImplementedTraceEnabled =
            Diagnostic.isTraceEnabled(myNotImplementedCategory);

    /**
     * Appends a stack line from Diagnostic to a fixed message and returns Diagnostic's result, so
     * callers can guard a step on it, as IdeAccess does with assert__2.
     */
    public static boolean assert_
            (boolean condition) {
        String msg = "Assertion failed" + Diagnostic.getStackLine(2);
        return Diagnostic.assert_(myAssertCategory, msg, condition);
    }

    public static boolean assert__2(boolean condition, String message) {
        return Diagnostic.assert_(myAssertCategory, message, condition);
    }

    public static boolean isTraceEnabled() {
        return myNormalTraceEnabled;
    }

    public static void locatedTrace(String message) {
        if (myNormalTraceEnabled) {
            String stackLine = Diagnostic.getStackLine(2);
            Diagnostic.trace(myNormalCategory, message + " : " + stackLine);
        }
    }

    /**
     * Always passes false as the condition, so every call is reported.
     */
    public static void notImplemented() {
        Diagnostic.assert_(myNotImplementedCategory,
                "Method not implemented yet" + Diagnostic.getStackLine(2), false);
    }

    /**
     * Unlike locatedTrace, hands the message over without checking the cached flag.
     */
    public static void trace(String message) {
        Diagnostic.trace(myNormalCategory, message);
    }

    public static void trace(Throwable throwable) {
        Diagnostic.trace(myExceptionCategory, throwable);
    }
}
