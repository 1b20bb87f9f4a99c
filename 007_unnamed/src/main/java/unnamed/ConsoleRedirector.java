/*
 * Swaps System.err or System.out for a line-buffering stream that forwards each line to the build
 * run's output. It can also put the saved streams back.
 */
package unnamed;

import java.io.PrintStream;

public class ConsoleRedirector {
    public static PrintStream savedErr = null;
    public static PrintStream savedOut = null;

    public static void redirectErr(boolean start) {
        // Captures the stream present at the first call only, so a later stop restores that stream
        // rather than a redirected one.
        if (savedErr == null) {
            savedErr = System.err;
        }
        if (start) {
            // Auto-flush print stream over LineBufferStream. Each complete line reaches logLine.
            System.setErr(new PrintStream(new LineBufferStream(), true));
        } else {
            System.setErr(savedErr);
        }
    }

    public static void redirectOut(boolean start) {
        if (savedOut == null) {
            savedOut = System.out;
        }
        if (start) {
            System.setOut(new PrintStream(new LineBufferStream(), true));
        } else {
            System.setOut(savedOut);
        }
    }

    /**
     * Appends the line plus a newline to the build context's output. A null line becomes "null".
     * Output is dropped when no context instance exists.
     */
    public static void logLine(String line) {
        BuildRunContext iapi = BuildRunContext.getInstance();
        if (iapi != null) {
            iapi.appendOutput(new StringBuffer(String.valueOf(line)).append("\n").toString());
        }
    }
}
