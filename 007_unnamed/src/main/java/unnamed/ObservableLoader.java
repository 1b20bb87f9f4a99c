package unnamed;

/**
 * A long task (a loader, a measure, a progress) that can be started and tells its listeners when
 * it starts, progresses, finishes or fails.
 */
public interface ObservableLoader {
    void addListener(LoaderListener listener);

    void removeListener(LoaderListener listener);

    void start();

    /** True once the task has its result. */
    boolean isReady();

    boolean isStarted();
}
