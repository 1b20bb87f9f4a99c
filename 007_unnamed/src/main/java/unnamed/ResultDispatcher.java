/*
 * Hands search results to a callback on the Swing event thread. The query string is ignored.
 */
package unnamed;

import java.util.Vector;

import javax.swing.SwingUtilities;

public final class ResultDispatcher implements ResultHandler {
    public final IdeCallback target;

    public ResultDispatcher(IdeCallback target) {
        this.target = target;
    }

    public void deliver(Vector results, String query) {
        // Queued with invokeLater, so deliver returns before the target sees the results.
        SwingUtilities.invokeLater(new DeliverRunnable(target, results));
    }
}
