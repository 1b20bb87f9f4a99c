package unnamed;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.tree.TreePath;

/**
 * Renderer of the cells of a tree-table diagram: a TreePath cell shows the node its path ends at,
 * any other cell the text of its value.
 */
public class CellRenderer extends DefaultTableCellRenderer {

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                                                   boolean hasFocus, int row, int column) {
        if (value instanceof TreePath)
            value = ((TreePath) value).getLastPathComponent();
        return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    }
}
