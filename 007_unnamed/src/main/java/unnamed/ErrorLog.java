package unnamed;

import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;
import com.cyrenia.openapi.ide.message.IdeMessageType;

/**
 * The diagnostic log of the diagram and sequence diagram code: debug and log notes go to the
 * "diagram" trace channel; errors, warnings and reports are shown to the user in the message
 * pane (and traced as well).
 */
public abstract class ErrorLog {
    public static final String CHANNEL = "diagram";

    /** A developer note; traced only. */
    public static void debug(String message) {
        Diagnostic.trace(CHANNEL, message);
    }

    /** A note on what was done; traced only. */
    public static void log(String message) {
        Diagnostic.trace(CHANNEL, message);
    }

    /** Something the user should know that did not stop the operation. */
    public static void report(String message) {
        Diagnostic.trace(CHANNEL, message);
        IdeMessageManagerAccess.printMessage(IdeMessageType.INFO, message);
    }

    public static void warn(String message) {
        Diagnostic.trace(CHANNEL, message);
        IdeMessageManagerAccess.printMessage(IdeMessageType.WARNING, message);
    }

    /** An operation that could not be done. */
    public static void error(String message) {
        Diagnostic.trace(CHANNEL, message);
        IdeMessageManagerAccess.printMessage(IdeMessageType.ERROR, message);
    }
}
