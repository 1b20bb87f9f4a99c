/*
 * Routes all action-view logging to the single trace category "action_view". Errors and
 * unimplemented-method notes are plain traces with a prefix. isTraceEnabled needs both the global
 * switch and this category's switch on.
 */
package unnamed;

import com.cyrenia.component.diagnostic.Diagnostic;

public class ActionViewLog {
    public static final String TRACE_CATEGORY = "action_view";

    public static String getTraceCategory() {
        return TRACE_CATEGORY;
    }

    public static void logError(String message) {
        trace("ERROR: " + message);
    }

    public static boolean isTraceEnabled() {
        return Diagnostic.isTraceEnabled()
                && Diagnostic.isTraceEnabled(TRACE_CATEGORY);
    }

    public static void logNotImplemented(Object owner, String methodName) {
        String className = owner.getClass().getName();
        // Keeps only the simple class name: a.b.Foo becomes "Foo". A class with no package has no
        // dot and stays whole.
        int ind = className.lastIndexOf('.');
        if (ind > -1) {
            className = className.substring(ind + 1);
        }
        trace("NOT IMPLEMENTED: " + className + "." + methodName);
    }

    public static void trace(String msg) {
        Diagnostic.trace(TRACE_CATEGORY, msg);
    }

    public static void traceException(Throwable exc) {
        Diagnostic.trace(TRACE_CATEGORY, exc);
    }
} //end ActionViewLog
