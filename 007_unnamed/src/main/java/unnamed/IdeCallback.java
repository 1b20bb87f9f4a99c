package unnamed;

import java.util.Vector;

/**
 * Receives the results of a search or query that ran in the background; ResultDispatcher calls
 * deliver on the Swing event thread, so implementations may update the user interface.
 */
public interface IdeCallback {
    void deliver(Vector results);
}
