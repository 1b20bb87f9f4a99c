package unnamed;

/**
 * Run on the event thread after a filter action changed the filter settings of its view's
 * entries: the view is given its entries again (so it rebuilds what it shows with the new
 * filters) and the action is marked finished.
 */
public class RefreshTask implements Runnable {
    public final FilterAction action;

    public RefreshTask(FilterAction action) {
        this.action = action;
    }

    public void run() {
        CommandContext view = action.getHostView();
        if (view != null) {
            view.setRenderer(view.getRenderer());
            if (view.getView() != null)
                view.getView().repaint();
        }
        action.firePropertyChange(HostViewAction.actionStartedKey, Boolean.TRUE, Boolean.FALSE);
    }
}
