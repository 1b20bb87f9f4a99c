package unnamed;

/**
 * Does the filtering work of a host view's actions; it is made once per action for the view the
 * action belongs to.
 */
public class FilterWorker {
    public final CommandContext hostView;

    public FilterWorker(CommandContext hostView) {
        this.hostView = hostView;
    }

    public CommandContext getHostView() {
        return hostView;
    }
}
