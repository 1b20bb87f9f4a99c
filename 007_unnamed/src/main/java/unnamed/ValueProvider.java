package unnamed;

/**
 * A progress model that also gives its progress as a fraction of 1.
 */
public interface ValueProvider extends ProgressModel, Progress {
    ValueProvider DEFAULT = new ProgressIndicator(null);

    void addProgressListener(ProgressView listener);

    void removeProgressListener(ProgressView listener);
}
