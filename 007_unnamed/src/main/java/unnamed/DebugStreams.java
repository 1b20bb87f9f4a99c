/*
 * Forwards the debug stream switches and line logging directly to ConsoleRedirector.
 */
package unnamed;

public class DebugStreams {

    public static void redirectErr(boolean debugOn) {
        ConsoleRedirector.redirectErr(debugOn);
    }

    public static void redirectOut(boolean debugOn) {
        ConsoleRedirector.redirectOut(debugOn);
    }

    public static void logLine(String s) {
        ConsoleRedirector.logLine(s);
    }
}
