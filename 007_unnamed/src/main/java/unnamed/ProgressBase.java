package unnamed;

/**
 * Holds the progress display installed at start-up (a panel in the main window, or one that
 * prints to the console) and shows tasks in it.
 */
public class ProgressBase {
    public static ProgressListener defaultView = null;
    public static final ProgressBase INSTANCE = new ProgressBase();

    protected static void setDefault(ProgressListener view) {
        defaultView = view;
    }

    /** The installed display, for the IDE's progress indicator to drive. */
    public static ProgressListener create() {
        return defaultView;
    }

    /** Null while no display is installed. */
    public static ProgressBase getInstance() {
        return defaultView == null ? null : INSTANCE;
    }

    /** Shows the task's progress in the display. */
    public void setTask(ProgressModel task) {
        defaultView.setEvent(task);
    }
}
