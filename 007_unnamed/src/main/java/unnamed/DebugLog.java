/*
 * Both switches are fixed at false, and both logging methods discard their message.
 */
package unnamed;

public class DebugLog {
    public static final boolean DEBUG_ENABLED = false;
    public static final boolean TRACE_ENABLED = false;
    
    public static void debug(String message) {
    }

    public static void trace(String message) {
    }

}
