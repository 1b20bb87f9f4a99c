package unnamed;

import javax.swing.event.TreeModelEvent;

/**
 * A Swing tree model event of an ObservableTreeModel as the inspector's ElementListeners get it:
 * the path of the parent node, the indices of the changed children and the children themselves.
 */
public class TreeEventInfo implements ElementEvent {
    public TreeModelEvent event;

    public TreeEventInfo(TreeModelEvent event) {
        this.event = event;
    }

    public NodePath getModel() {
        return new NodePath(event.getPath());
    }

    public Object[] getItems() {
        return event.getChildren();
    }

    public int[] getIndices() {
        return event.getChildIndices();
    }

    /** The changed children, the same as getItems. */
    public Object[] getValues() {
        return event.getChildren();
    }

    public String toString() {
        return event.toString();
    }
}
