/*
 * Stand-in for com.klg.jclass.util.treetable.TreeTableSupport of the JClass library (third-party
 * code that no package registry serves). Written from what its callers use.
 */
package com.klg.jclass.util.treetable;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.tree.TreePath;

/**
 * Shows a JCTreeTableModel as a table: one row for each node that is visible (its ancestors
 * expanded), in tree order, siblings optionally sorted on key columns.
 */
public class TreeTableSupport extends AbstractTableModel implements TreeModelListener {

    protected JCTreeTableModel model;
    protected Vector rows = new Vector();
    protected Hashtable expanded = new Hashtable();
    protected boolean rootVisible = true;
    /** When set, every node is listed whatever its expansion. */
    protected boolean flat;
    protected int[] sortKeys;
    protected boolean ascending = true;

    public TreeTableSupport(JCTreeTableModel model) {
        this.model = model;
        model.addTreeModelListener(this);
        rebuild();
    }

    public JCTreeTableModel getTreeTableModel() {
        return model;
    }

    /** Lays the visible rows out again from the tree. */
    public void rebuild() {
        rows.removeAllElements();
        Object root = model.getRoot();
        if (root == null) {
            return;
        }
        TreePath rootPath = new TreePath(root);
        if (rootVisible) {
            rows.addElement(rootPath);
            if (flat || isExpanded(rootPath)) {
                addChildren(rootPath);
            }
        } else {
            addChildren(rootPath);
        }
    }

    protected void addChildren(TreePath parent) {
        Object node = parent.getLastPathComponent();
        int n = model.getChildCount(node);
        Object[] kids = new Object[n];
        for (int i = 0; i < n; i++) {
            kids[i] = model.getChild(node, i);
        }
        if (sortKeys != null && n > 1) {
            Arrays.sort(kids, new Comparator() {
                public int compare(Object a, Object b) {
                    for (int k = 0; k < sortKeys.length; k++) {
                        int c = compareValues(model.getValueAt(a, sortKeys[k]), model.getValueAt(b, sortKeys[k]));
                        if (c != 0) {
                            return ascending ? c : -c;
                        }
                    }
                    return 0;
                }
            });
        }
        for (int i = 0; i < n; i++) {
            TreePath path = parent.pathByAddingChild(kids[i]);
            rows.addElement(path);
            if (flat || isExpanded(path)) {
                addChildren(path);
            }
        }
    }

    /** Nulls first, then Comparable values of one class, else the string forms. */
    public static int compareValues(Object a, Object b) {
        if (a == b) {
            return 0;
        }
        if (a == null) {
            return -1;
        }
        if (b == null) {
            return 1;
        }
        if (a instanceof Comparable && a.getClass().isInstance(b)) {
            return ((Comparable) a).compareTo(b);
        }
        return a.toString().compareTo(b.toString());
    }

    /** Sorts siblings on the given model columns; null keeps the model's order. */
    public void setSortKeys(int[] keys, boolean ascending) {
        this.sortKeys = keys;
        this.ascending = ascending;
        rebuild();
        fireTableDataChanged();
    }

    public TreePath getPathForRow(int row) {
        if (row < 0 || row >= rows.size()) {
            return null;
        }
        return (TreePath) rows.elementAt(row);
    }

    public Object getNodeForRow(int row) {
        TreePath path = getPathForRow(row);
        return path == null ? null : path.getLastPathComponent();
    }

    public int getRowForPath(TreePath path) {
        return rows.indexOf(path);
    }

    /** 0 for the top rows shown. */
    public int getLevel(int row) {
        TreePath path = getPathForRow(row);
        return path == null ? 0 : path.getPathCount() - (rootVisible ? 1 : 2);
    }

    public boolean isLeaf(int row) {
        Object node = getNodeForRow(row);
        return node == null || model.isLeaf(node);
    }

    public boolean isExpanded(TreePath path) {
        if (!rootVisible && path.getPathCount() == 1) {
            return true;
        }
        return expanded.get(path) != null;
    }

    public boolean isExpanded(int row) {
        TreePath path = getPathForRow(row);
        return path != null && isExpanded(path);
    }

    /** Expands or collapses a node; rows below a visible node come or go as one block. */
    public void setExpanded(TreePath path, boolean expand) {
        if (isExpanded(path) == expand) {
            return;
        }
        if (expand) {
            expanded.put(path, Boolean.TRUE);
        } else {
            expanded.remove(path);
        }
        int row = getRowForPath(path);
        int before = rows.size();
        rebuild();
        int after = rows.size();
        if (row < 0 || flat) {
            fireTableDataChanged();
        } else if (after > before) {
            fireTableRowsInserted(row + 1, row + after - before);
        } else if (after < before) {
            fireTableRowsDeleted(row + 1, row + before - after);
        }
    }

    public void toggleExpanded(int row) {
        TreePath path = getPathForRow(row);
        if (path != null && !model.isLeaf(path.getLastPathComponent())) {
            setExpanded(path, !isExpanded(path));
        }
    }

    public boolean isRootVisible() {
        return rootVisible;
    }

    public void setRootVisible(boolean visible) {
        if (rootVisible != visible) {
            rootVisible = visible;
            rebuild();
            fireTableDataChanged();
        }
    }

    public boolean isFlat() {
        return flat;
    }

    public void setFlat(boolean flat) {
        if (this.flat != flat) {
            this.flat = flat;
            rebuild();
            fireTableDataChanged();
        }
    }

    // TableModel

    public int getRowCount() {
        return rows.size();
    }

    public int getColumnCount() {
        return model.getColumnCount();
    }

    public String getColumnName(int column) {
        return model.getColumnName(column);
    }

    public Class getColumnClass(int column) {
        Class c = model.getColumnClass(column);
        return c == null ? Object.class : c;
    }

    public Object getValueAt(int row, int column) {
        Object node = getNodeForRow(row);
        return node == null ? null : model.getValueAt(node, column);
    }

    public boolean isCellEditable(int row, int column) {
        Object node = getNodeForRow(row);
        return node != null && model.isCellEditable(node, column);
    }

    public void setValueAt(Object value, int row, int column) {
        Object node = getNodeForRow(row);
        if (node != null) {
            model.setValueAt(value, node, column);
            fireTableCellUpdated(row, column);
        }
    }

    // TreeModelListener: any change lays the rows out again

    public void treeNodesChanged(TreeModelEvent e) {
        fireTableRowsUpdated(0, Math.max(0, rows.size() - 1));
    }

    public void treeNodesInserted(TreeModelEvent e) {
        rebuild();
        fireTableDataChanged();
    }

    public void treeNodesRemoved(TreeModelEvent e) {
        rebuild();
        fireTableDataChanged();
    }

    public void treeStructureChanged(TreeModelEvent e) {
        rebuild();
        fireTableDataChanged();
    }
}
