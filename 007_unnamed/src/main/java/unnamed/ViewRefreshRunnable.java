/*
 * Refreshes a FilterAction's worker with argument false, then fires that action's action-started
 * property change from true to false.
 */
package unnamed;

public final class ViewRefreshRunnable implements Runnable {
    public final FilterAction action;

    public ViewRefreshRunnable(FilterAction filterAction) {
        super();
        this.action = filterAction;
    }

    public void run() {
        action.worker.refresh(false);
        action.firePropertyChange(SourceFileAction.actionStartedEvent,
                new Boolean(true), new Boolean(false));
    }
}
