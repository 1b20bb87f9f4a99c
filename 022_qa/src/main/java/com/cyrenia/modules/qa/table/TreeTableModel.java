package com.cyrenia.modules.qa.table;

import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

/**
 * A table model showing a tree: one row per visible node in depth-first order, where the children
 * of a node are visible only while it is expanded (see {@link TreeExpansionModel}). Subclasses
 * describe the tree and the column values of a node.
 */
public abstract class TreeTableModel extends AbstractTableModel {
    private TreeExpansionModel expansionModel = new DefaultTreeExpansionModel();
    private boolean rootVisible = true;
    /** The visible nodes in row order, rebuilt after any change. */
    private Vector rows;
    private Object rowsRoot;

    public abstract Object getChildAt(Object node, int index);

    public abstract int getChildCount(Object node);

    public abstract Object getParent(Object node);

    public abstract Object getRoot();

    public abstract Object getValueAt(Object node, int columnIndex);

    public abstract boolean isLeaf(Object node);

    public void collapse(Object node) {
        expansionModel.collapse(node);
        fireTableDataChanged();
    }

    public void expand(Object node) {
        expansionModel.expand(node);
        fireTableDataChanged();
    }

    /**
     * Every change of the table also drops the cached row list.
     */
    public void fireTableChanged(TableModelEvent e) {
        rows = null;
        super.fireTableChanged(e);
    }

    public TreeExpansionModel getExpansionModel() {
        return expansionModel;
    }

    /**
     * Depth of a node: 0 for the root.
     */
    public int getLevel(Object node) {
        int level = 0;
        for (Object p = getParent(node); p != null; p = getParent(p))
            level++;
        return level;
    }

    /**
     * The node shown in the row, or null outside the rows.
     */
    public Object getNodeAt(int row) {
        Vector v = getRows();
        if (row < 0 || row >= v.size())
            return null;
        return v.elementAt(row);
    }

    public int getRowCount() {
        return getRows().size();
    }

    /**
     * The row of a node, or -1 when it is not visible.
     */
    public int getRowOf(Object node) {
        return getRows().indexOf(node);
    }

    private Vector getRows() {
        Object root = getRoot();
        if (rows == null || rowsRoot != root) {
            rows = new Vector();
            rowsRoot = root;
            if (root != null) {
                if (rootVisible)
                    rows.addElement(root);
                if (!rootVisible || isExpanded(root))
                    addVisibleChildren(root);
            }
        }
        return rows;
    }

    private void addVisibleChildren(Object node) {
        int cnt = getChildCount(node);
        for (int i = 0; i < cnt; i++) {
            Object child = getChildAt(node, i);
            rows.addElement(child);
            if (!isLeaf(child) && isExpanded(child))
                addVisibleChildren(child);
        }
    }

    public Object getValueAt(int row, int columnIndex) {
        Object node = getNodeAt(row);
        if (node == null)
            return null;
        return getValueAt(node, columnIndex);
    }

    public boolean isExpanded(Object node) {
        return expansionModel.isExpanded(node);
    }

    public boolean isRootVisible() {
        return rootVisible;
    }

    public void setExpansionModel(TreeExpansionModel model) {
        expansionModel = model;
        fireTableDataChanged();
    }

    public void setRootVisible(boolean visible) {
        rootVisible = visible;
        fireTableDataChanged();
    }

    public void toggle(Object node) {
        if (isExpanded(node))
            collapse(node);
        else
            expand(node);
    }
}
