/*
 * Static helpers for the configUI diagnostic category: assertions, traces and not-implemented
 * reports go to Diagnostic, most with the caller's stack line attached. Both trace flags are read
 * once at class load, so later changes to Diagnostic's settings are not seen here unless these
 * public fields are reassigned.
 */
package unnamed;

import com.cyrenia.component.diagnostic.Diagnostic;

public class ConfigUIDiagnostic {

    public static final String CATEGORY = "configUI";
    public static final String ASSERT_CATEGORY = "configUI";
    public static final String TRACE_CATEGORY = "configUI";
    public static final String NOT_IMPLEMENTED_CATEGORY = "configUI_notImplemented";
    public static boolean traceEnabled = Diagnostic.isTraceEnabled("configUI");
    public static boolean notImplementedTraceEnabled = Diagnostic.isTraceEnabled("configUI_notImplemented");

    public ConfigUIDiagnostic() {
    }

    public static boolean assertConfigUI(String message, boolean condition) {
        return Diagnostic.assert_("configUI", message, condition);
    }

    public static boolean assertConfigUI(boolean flag) {
        // Depth 2 is used as in traceConfigUI; the stack line is appended right after "Assertion
        // failed" with no separator.
        return Diagnostic.assert_("configUI", (new StringBuffer("Assertion failed")).append(Diagnostic.getStackLine(2)).toString(), flag);
    }

    public static boolean isTraceEnabled() {
        return traceEnabled;
    }

    public static void traceConfigUI(String message) {
        // Unlike traceConfigUIRaw, this builds the text only when tracing is on and adds " : " and
        // the caller's stack line; a null message prints as "null".
        if (traceEnabled) {
            // location of the caller
            String location = Diagnostic.getStackLine(2);

            Diagnostic.trace("configUI", (new StringBuffer(String.valueOf(message))).append(" : ").append(location).toString());
        }
    }

    public static void assertNotImplemented() {
        String location = Diagnostic.getStackLine(2);
        // The condition is always false, so every call reports under configUI_notImplemented.
        Diagnostic.assert_("configUI_notImplemented", (new StringBuffer("Method not implemented yet")).append(location).toString(), false);
    }

    public static void traceConfigUIRaw(String message) {
        // Sends the message as is, with no stack line and no check of traceEnabled.
        Diagnostic.trace("configUI", message);
    }

    public static void traceException(Throwable throwable) {
        Diagnostic.trace("configUI", throwable);
    }

}
