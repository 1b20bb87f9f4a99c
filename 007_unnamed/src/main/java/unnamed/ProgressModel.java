package unnamed;

/**
 * A piece of work whose progress views can watch; it may be cancelled when it allows it.
 */
public interface ProgressModel extends ObservableLoader {
    /** A model of work that never starts. */
    ProgressModel DEFAULT = new ProgressIndicator(null);

    void addListener(LoaderListener listener);

    void removeListener(LoaderListener listener);

    void removeObserver(LoaderListener listener);

    boolean isStarted();

    boolean isCancelable();

    void cancel();
}
