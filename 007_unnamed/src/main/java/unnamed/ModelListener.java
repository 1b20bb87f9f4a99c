/*
 * Callback interface for item additions, removals and changes, each delivered as a NodesEvent.
 */
package unnamed;

import java.util.EventListener;

public interface ModelListener extends EventListener {

    void itemAdded(NodesEvent event);

    void itemRemoved(NodesEvent event);

    void itemChanged(NodesEvent event);
}
