package unnamed;

import java.awt.Container;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

public final class DirectoriesMessageTask implements Runnable {
    public final ExplorerPanel owner;

    public DirectoriesMessageTask(ExplorerPanel explorerpanel) {
        owner = explorerpanel;
    }

    /**
     * Follows the first child at each level until it reaches a JTree; the walk stops at any other
     * container that has no children.
     */
    public void run() {
        JTree jtree = null;
        // descend through the first children until the tree component is found
        for (Container scrollpane = (Container) ((Container) ExplorerPanel.getTreeHolder(owner).getView()).getComponent(0);
             scrollpane != null && (scrollpane instanceof JTree || scrollpane.getComponentCount() > 0);
             scrollpane = (Container) scrollpane.getComponent(0)) {
            if (scrollpane instanceof JTree) {
                jtree = (JTree) scrollpane;
                break;
            }
        }

        if (jtree != null && jtree.getModel() != null) {
            // The root must be an InspectorTreeNode, or this cast throws.
            DefaultMutableTreeNode defaultmutabletreenode = (InspectorTreeNode) jtree.getModel().getRoot();
            // A missing root or a root without children leaves the tree unchanged.
            if (defaultmutabletreenode == null || defaultmutabletreenode.getChildCount() == 0) {
                return;
            }
            // The first child gets a display node carrying the not-found message, plus an action
            // handler for that node.
            InspectorTreeNode inspectortreenode = (InspectorTreeNode) defaultmutabletreenode.getChildAt(0);
            String s = "Samples and user projects directories not found...";
            DisplayNode displaynode = new DisplayNode(s, s, s);
            PropertyEditorBinding propertyeditorbinding = (PropertyEditorBinding) inspectortreenode.getNodeObject();
            propertyeditorbinding.setView(displaynode);
            propertyeditorbinding.setActionHandler(new ActionHandlerImpl(displaynode));
        }
    }

}
