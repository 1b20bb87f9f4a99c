package unnamed;

/**
 * A view that shows a progress model; it is told when the work starts, moves on, finishes or
 * fails.
 */
public interface ProgressView extends LoaderListener {
}
