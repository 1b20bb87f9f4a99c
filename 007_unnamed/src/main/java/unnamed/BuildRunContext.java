package unnamed;

/**
 * The IDE as seen by the build and run tools: it runs numbered actions, shows status messages,
 * collects process output and holds the tool options. One instance is installed with
 * setInstance; getInstance is null before that.
 */
public abstract class BuildRunContext {
    private static BuildRunContext instance;

    public static BuildRunContext getInstance() {
        return instance;
    }

    public static void setInstance(BuildRunContext context) {
        instance = context;
    }

    /**
     * The process thread the caller runs on, or null when it runs on any other thread.
     */
    public static ProcessThread getCurrentThread() {
        Thread current = Thread.currentThread();
        return current instanceof ProcessThread ? (ProcessThread) current : null;
    }

    /** Runs the action with the given number. */
    public abstract void runAction(int index);

    /** The options of the build and run tools. */
    public abstract DebuggerSettings getOptions();

    /** Shows a one-line status message. */
    public abstract void showMessage(String message);

    /** Appends text to the output of the running tool. */
    public abstract void appendOutput(String text);
}
