/*
 * Routes tracing for the pattern code through the inherited diagnostic facility under four
 * category strings. The normal and not-implemented flags are read once when the class initializes.
 * locatedTrace and methodNotImplemented then consult these cached public flags rather than asking
 * again, while trace(String) and trace(Throwable) pass straight to the inherited trace.
 */
package com.cyrenia.together.impl.sci.pattern;

/**
 * Class used to trace the pattern implementation.
 *
 */
public class Diagnostic extends com.cyrenia.component.diagnostic.Diagnostic {

    public static final String myNormalCategory = "sci_pattern_impl";
    public static final String myExceptionCategory = "sci_pattern_impl_exception";
    public static final String myAssertCategory = "sci_pattern_impl_assert";
    public static final String myNotImplementedCategory = "sci_pattern_not_implemented";

    public static boolean myNormalTraceEnabled = isTraceEnabled(myNormalCategory);
    public static boolean myNotImplementedTraceEnabled = isTraceEnabled(myNotImplementedCategory);

    public static boolean assertWithMessage(String description, boolean a) {
        return assert_(myAssertCategory, description, a);
    }

    public static boolean assertCondition(boolean a) {
        // Assertions without their own message are reported under the assert category with "!!!"
        // as the description.
        return assert_(myAssertCategory, "!!!", a);
    }
    
    public static boolean isTraceEnabled() {
        return myNormalTraceEnabled;
    }
    
    /**
     * Appends the caller's stack line, taken at depth 2, to the message.
     */
    public static void locatedTrace(String s) {
        if (!myNormalTraceEnabled) return;
        getStackLine(2);
        trace(myNormalCategory, s + " : " + getStackLine(2));
    }

    public static void methodNotImplemented() {
        if (!myNotImplementedTraceEnabled) return;
        trace(myNotImplementedCategory, "method not implemented yet : " + getStackLine(2));
    }

    public static void methodNotImplemented(String s) {
        if (!myNotImplementedTraceEnabled) return;
        getStackLine(2);
        trace(myNotImplementedCategory, "method not implemented yet " + s + " : " + getStackLine(2));
    }

    public static void trace(String s) {
        trace(myNormalCategory, s);
    }
    public static void trace(Throwable e) {
        trace(myExceptionCategory, e);
    }

}
