/*
 * ModelListener with empty item added, removed and changed handlers for subclasses to override
 * selectively.
 */
package unnamed;

abstract public class ToolAdapter implements ModelListener {
    public void itemAdded(NodesEvent event) {
    }

    public void itemRemoved(NodesEvent event) {
    }

    public void itemChanged(NodesEvent event) {
    }
}
