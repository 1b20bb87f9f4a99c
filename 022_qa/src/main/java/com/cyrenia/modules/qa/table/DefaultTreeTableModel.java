package com.cyrenia.modules.qa.table;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/**
 * A tree table model backed by a DefaultTreeModel
 */
public class DefaultTreeTableModel extends TreeTableModel {
    protected DefaultTreeModel model;

    /**
     * Create a tree table model. The root of the model is initially empty
     */
    public DefaultTreeTableModel() {
        // The empty default root keeps getRoot non-null before setRoot is called.
        model = new DefaultTreeModel(new DefaultMutableTreeNode());
    }

    /**
     * Create a tree table model from a root node
     *
     * @param root The root
     */
    public DefaultTreeTableModel(TreeNode root) {
        model = new DefaultTreeModel(root);
    }

    /**
     * Gets the child of a node at a specified index
     *
     * @param node  The parent node
     * @param index The index of the child
     * @return The child node
     */
    public Object getChildAt(Object node, int index) {
        return model.getChild(node, index);
    }

    /**
     * Returns the number of children nodes of a parent node
     *
     * @param node The parent node
     * @return The number of children
     */
    public int getChildCount(Object node) {
        return model.getChildCount(node);
    }

    /**
     * Gets the number of columns to display
     *
     * @return 1. Only the first column is treated as tree column
     */
    public int getColumnCount() {
        // Only one column is exposed; a subclass must override this and getValueAt to add more.
        return 1;
    }

    /**
     * Gets the parent of a node
     *
     * @param node The node to get the parent from
     * @return The parent
     */
    public Object getParent(Object node) {
        // Nodes must implement TreeNode, otherwise this cast throws ClassCastException.
        return ((TreeNode)node).getParent();
    }

    /**
     * Gets the root node
     *
     * @return The root node
     */
    public Object getRoot() {
        return model.getRoot();
    }

    /**
     * Every column shows the node's toString text, whatever the column index.
     */
    public Object getValueAt(Object node, int columnIndex) {
        return node.toString();
    }

    /**
     * Returns whether a node is a leaf node
     *
     * @param node The node to check
     * @return true if the node is a leaf node, else false
     */
    public boolean isLeaf(Object node) {
        return model.isLeaf(node);
    }

    /**
     * Sets the root node
     *
     * @param root The root node
     */
    public void setRoot(TreeNode root) {
        // Replacing the root goes through DefaultTreeModel, which notifies its tree model
        // listeners.
        model.setRoot(root);
    }
}
