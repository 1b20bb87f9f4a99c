package unnamed;

import com.cyrenia.component.actionSystem.ActionGroup;

import java.awt.Container;
import java.beans.PropertyChangeEvent;

import javax.swing.JToolBar;

/**
 * Root of a tool bar action view (TreeActionView): the tool bar itself, made for the model's root
 * group, which the view places into its container with attachToContainer. It hears the view's
 * property changes (orientation, floatable) and passes the others on like any node.
 */
public class RootTreeNode extends ToolBarGroupNode {

    public RootTreeNode(ActionGroup root) {
        // the base constructor has made the tool bar (addChild(null))
        super(root);
        innerToolBar.setBorderPainted(true);
        innerToolBar.setFloatable(false);
    }

    /** The root is displayed as soon as it exists. */
    public Container getContainer() {
        return innerToolBar;
    }

    /** Puts the tool bar into the container (taken out of its former one first). */
    public void attachToContainer(Container container, Object constraints) {
        if (innerToolBar == null || container == null)
            return;
        Container old = innerToolBar.getParent();
        if (old != null && old != container)
            old.remove(innerToolBar);
        if (innerToolBar.getParent() != container) {
            if (constraints != null)
                container.add(innerToolBar, constraints);
            else
                container.add(innerToolBar);
        }
        container.validate();
        container.repaint();
    }

    public void propertyChange(PropertyChangeEvent e) {
        String name = e.getPropertyName();
        if (innerToolBar != null && "orientation".equals(name) && e.getNewValue() instanceof Integer) {
            innerToolBar.setOrientation(((Integer) e.getNewValue()).intValue());
            return;
        }
        if (innerToolBar != null && "floatable".equals(name) && e.getNewValue() instanceof Boolean) {
            innerToolBar.setFloatable(((Boolean) e.getNewValue()).booleanValue());
            return;
        }
        super.propertyChange(e);
    }

    /** Takes the tool bar out of its container. */
    public void removeFromContainer() {
        if (innerToolBar != null && innerToolBar.getParent() != null) {
            Container parent = innerToolBar.getParent();
            parent.remove(innerToolBar);
            parent.validate();
            parent.repaint();
        }
    }

    public JToolBar getToolBar() {
        return innerToolBar;
    }
}
