package unnamed;

import com.cyrenia.component.actionSystem.ActionBase;

import java.awt.Component;
import java.awt.Container;

/**
 * An action node of a tool bar: its action is shown by a Swing component placed in the
 * container of the parent node.
 */
public abstract class ComponentNode extends ActionNode {

    /** A root node: a group shown without a parent node. */
    public ComponentNode(ActionBase action) {
        super(action, null);
    }

    public ComponentNode(ActionBase action, ActionNode parent) {
        super(action, parent);
    }

    /** Takes this node's component out of the container that shows it. */
    public void removeFromContainer() {
        Component component = getComponent();
        if (component == null)
            return;
        Container parent = component.getParent();
        if (parent != null) {
            parent.remove(component);
            parent.validate();
            parent.repaint();
        }
    }

    /** Lays the container out again after children were added or removed. */
    public void onChildrenChanged() {
        Container container = getContainer();
        if (container != null) {
            container.validate();
            container.repaint();
        }
    }
}
