/*
 * Receives a vector of results together with the query that produced them.
 */
package unnamed;

import java.util.Vector;

public interface ResultHandler {
    void deliver(Vector results, String query);
}
