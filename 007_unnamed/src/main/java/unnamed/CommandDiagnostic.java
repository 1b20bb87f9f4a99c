/*
 * Static helpers that send command assertions and traces to the Diagnostic framework under fixed
 * categories. Both trace flags are read once, when the class loads.
 */
package unnamed;

import com.cyrenia.component.diagnostic.Diagnostic;

public class CommandDiagnostic extends Diagnostic {

    public static boolean commandTrace;
    public static boolean commandNotImplementedTrace;

    public CommandDiagnostic() {
    }

    public static boolean assertCommand(String s, boolean flag) {
        return Diagnostic.assert_("command_assert", s, flag);
    }

    public static boolean assertCommand(boolean flag) {
        // Without a message, the assertion is reported with the fixed text "!!!".
        return Diagnostic.assert_("command_assert", "!!!", flag);
    }

    public static boolean isTraceEnabled() {
        return commandTrace;
    }

    /**
     * Sends the trace without checking commandTrace; callers that want to check first can use
     * isTraceEnabled, which returns that cached flag.
     */
    public static void traceCommand(String s) {
        Diagnostic.trace("command", s);
    }

    public static void traceException(Throwable throwable) {
        Diagnostic.trace("command_exception", throwable);
    }

    static {
        commandTrace = Diagnostic.isTraceEnabled("command");
        commandNotImplementedTrace = Diagnostic.isTraceEnabled("command_not_implemented");
    }
}
