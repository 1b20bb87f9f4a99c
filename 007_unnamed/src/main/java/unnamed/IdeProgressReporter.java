package unnamed;

import com.cyrenia.openapi.ide.progress.IdeProgress;
import com.cyrenia.openapi.ide.progress.IdeProgressIndicator;
import com.cyrenia.openapi.ide.progress.IdeProgressIndicatorAccess;

/**
 * Progress implementation which reports to the IDE progress indicator.
 */
public class IdeProgressReporter extends ConsoleProgress {
    /**
     * Construct progress monitor which outputs all messages to IDE
     */
    public IdeProgressReporter() {
	// Constructing a reporter registers it as the global progress sink, replacing any earlier one.
	ConsoleProgress.instance = this;
        progress = null;
    }
    /** 
     * Sets current work count.
     *
     * @param count current work count
     */
    public void setCount(int count) {
	// These calls do nothing until an indicator has been started, or when no IDE indicator was
	// available.
	if (progress == null) {
	    return;
	}
        progress.setCount(count);
    }
    /**
     * Updates comment text in the progress indicator.
     *
     * @param comment new comment text
     */
    public void setStep(final String comment) {
	if (progress == null) {
	    return;
	}
        progress.setStep(comment);
    }
    /** 
     * Starts progress.
     *
     * @param owner client identifier
     * @param canCancel indicates if operation supports cancel
     * @param totalCount total work count
     * @param commentText comment text
     */
    public void startIndicator(Object owner, boolean canCancel, int totalCount, String commentText) {
	IdeProgressIndicator progressIndicator = IdeProgressIndicatorAccess.getProgressIndicator();
	// With no IDE indicator available, progress stays null and every later update is ignored.
	if (progressIndicator == null) {
	    return;
	}
        progressIndicator.start(owner, canCancel, totalCount, commentText);
        progress = progressIndicator.getProgress(owner);
    }
    /** 
     * Stops progress.
     */
    public void stopIndicator() {
	if (progress != null) {
	    progress.stop();
	}
        // The progress is cleared in every case, so a later start begins from a clean state.
        progress = null;
    }
    /**
     * Progress interface
     */
    public static IdeProgress progress = null;
}
