package unnamed;

import java.util.Vector;

/**
 * Hands a batch of results to their target on the Swing event thread.
 */
public final class DeliverRunnable implements Runnable {
    public final IdeCallback target;
    public final Vector results;

    public DeliverRunnable(IdeCallback target, Vector results) {
        this.target = target;
        this.results = results;
    }

    public void run() {
        target.deliver(results);
    }
}
