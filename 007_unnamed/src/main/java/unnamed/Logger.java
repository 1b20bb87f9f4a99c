package unnamed;

/**
 * Reports error and warning messages, either through a registered instance
 * or to the console.
 */
public abstract class Logger {
    /**
     * Writes error message.
     *
     * @param message the description of the problem
     * @param cause additional information regarding the problem
     */
    public static void logError(String message, String cause) {
	    // Output goes to a registered instance when there is one; otherwise it goes to standard
	    // output.
	    if (instance != null) {
    		instance.writeError(message, cause);
        } else {
  	        printError(message, cause);
        }
    }
    /**
     * Writes warning message.
     *
     * @param message the description of the problem
     * @param cause additional information regarding the problem
     */
    public static void logWarning(String message, String cause) {
	    if (instance != null) {
    		instance.writeWarning(message, cause);
        } else {
		    printWarning(message, cause);
        }
    }
    /**
     * Writes an error message through this instance
     */
    public abstract void writeError(String message, String cause);
    /**
     * Write error message
     *
     * @param message the description of the problem
     * @param cause additional information regarding the problem
     */
    public static void printError(String message, String cause) {
        // The message and cause are joined with no separator. The console progress header is then
        // marked pending, so the bar is redrawn on a fresh line after this text.
        System.out.println("[Together. Error] " + message + cause);
	    ConsoleProgress.markHeaderPending();
    }
    /**
     * Writes a warning message through this instance
     */
    public abstract void writeWarning(String message, String cause);
    /**
     * Write warning message
     *
     * @param message the description of the problem
     * @param cause additional information regarding the problem
     */
    public static void printWarning(String message, String cause) {
        System.out.println("[Together. Warning] " + message + cause);
	    ConsoleProgress.markHeaderPending();
    }
    /**
     * Instance which handles output
     */
    public static Logger instance = null;
}
