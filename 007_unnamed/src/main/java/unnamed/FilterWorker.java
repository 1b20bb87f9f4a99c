package unnamed;

/**
 * Does the filtering work of a host view's actions; it is made once per action for the view the
 * action belongs to.
 */
public class FilterWorker {
    public final ComponentView hostView;

    public FilterWorker(ComponentView hostView) {
        this.hostView = hostView;
    }

    public ComponentView getHostView() {
        return hostView;
    }
}
