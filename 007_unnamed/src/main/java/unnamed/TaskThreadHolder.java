package unnamed;

/**
 * Holds the worker thread of a BackgroundTask while it runs; cleared when the work ends or is
 * cancelled, so a null thread means the task is no longer running.
 */
public abstract class TaskThreadHolder {

    public abstract Thread getThread();

    public abstract void clear();
}
