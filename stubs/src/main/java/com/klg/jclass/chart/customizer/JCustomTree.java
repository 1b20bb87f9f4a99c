// Stand-in: replaces JClass Chart's customizer outline tree (com.klg.jclass.chart.customizer.JCustomTree), not served by any registry.
package com.klg.jclass.chart.customizer;

import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Outline tree of JCustomNodes with single selection; nodes are set by position.
 */
public class JCustomTree extends JTree
{
    public JCustomTree(JCustomNode root)
    {
        super(new DefaultTreeModel(root));
        setRootVisible(false);
        setShowsRootHandles(true);
        getSelectionModel().setSelectionMode(javax.swing.tree.TreeSelectionModel.SINGLE_TREE_SELECTION);
    }

    public JCustomNode getSelectedNode()
    {
        TreePath path = getSelectionPath();
        return path == null ? null : (JCustomNode) path.getLastPathComponent();
    }

    /** Sets the text of the child at position (adding it when missing) and returns it. */
    public JCustomNode addNode(JCustomNode parent, String text, int position)
    {
        DefaultTreeModel model = (DefaultTreeModel) getModel();
        if (position < parent.getChildCount()) {
            JCustomNode child = (JCustomNode) parent.getChildAt(position);
            child.setUserObject(text);
            model.nodeChanged(child);
            return child;
        }
        JCustomNode child = new JCustomNode(text);
        model.insertNodeInto(child, parent, parent.getChildCount());
        return child;
    }

    public void removeNode(JCustomNode node)
    {
        ((DefaultTreeModel) getModel()).removeNodeFromParent(node);
    }

    /** Reloads the tree when asked and makes sure a node is selected. */
    public void initSelection(boolean refresh)
    {
        if (refresh) {
            TreePath old = getSelectionPath();
            ((DefaultTreeModel) getModel()).reload();
            for (int i = 0; i < getRowCount(); i++)
                expandRow(i);
            if (old != null)
                setSelectionPath(old);
        }
        if (getSelectionPath() == null && getRowCount() > 0)
            setSelectionRow(0);
    }

    public void fireValueChanged(TreeSelectionEvent e)
    {
        super.fireValueChanged(e);
    }
}
