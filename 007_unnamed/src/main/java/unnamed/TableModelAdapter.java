package unnamed;

import com.cyrenia.together.impl.debugger.core.trees.TreeTableModel;

import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.tree.TreePath;

/**
 * Shows a tree table model as a table: one row per visible row of the tree, the columns and
 * cells of the model keyed by the row's node; expanding or collapsing the tree changes the rows.
 */
public class TableModelAdapter extends AbstractTableModel {
    public TreeTableModel model;
    public JTree tree;

    public TableModelAdapter(TreeTableModel model, JTree tree) {
        this.model = model;
        this.tree = tree;
        tree.addTreeExpansionListener(new TreeExpansionListener() {
            public void treeExpanded(TreeExpansionEvent event) {
                fireTableDataChanged();
            }

            public void treeCollapsed(TreeExpansionEvent event) {
                fireTableDataChanged();
            }
        });
    }

    /** The node shown in the row, or null for a row the tree does not show. */
    public Object nodeForRow(int row) {
        TreePath path = tree.getPathForRow(row);
        return path == null ? null : path.getLastPathComponent();
    }

    public int getRowCount() {
        return tree.getRowCount();
    }

    public int getColumnCount() {
        return model.getColumnCount();
    }

    public String getColumnName(int column) {
        return model.getColumnName(column);
    }

    public Class getColumnClass(int column) {
        return model.getColumnClass(column);
    }

    public Object getValueAt(int row, int column) {
        Object node = nodeForRow(row);
        return node == null ? null : model.getValueAt(node, column);
    }

    public boolean isCellEditable(int row, int column) {
        Object node = nodeForRow(row);
        return node != null && model.isCellEditable(node, column);
    }

    public void setValueAt(Object value, int row, int column) {
        Object node = nodeForRow(row);
        if (node != null)
            model.setValueAt(value, node, column);
    }
}
