package unnamed;

/**
 * One run requested through the project view (a run configuration started with the view's run
 * options): start launches it and reports to the view, finish ends it once the view is done with
 * it. DefaultLayoutTask is the implementation the view uses.
 */
public interface LayoutTask {

    void start(ProjectViewManager manager, RunOptions options, RunConfiguration configuration);

    void finish();
}
