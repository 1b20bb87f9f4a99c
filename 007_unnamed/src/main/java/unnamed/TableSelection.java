package unnamed;

import com.cyrenia.together.component.twl.TwlElement;
import com.cyrenia.together.service.gdi.GdiSelection;
import com.klg.jclass.swing.JCTreeTable;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.tree.TreePath;

/**
 * The selection of a tree-table diagram (TreeTableDiagram): the diagram's elements are the rows
 * of the table, so selecting an element selects its row. Elements whose row is not shown (a
 * collapsed group) cannot be selected.
 */
public class TableSelection implements GdiSelection {
    public TreeTableDiagram diagram;
    public JCTreeTable table;

    public TableSelection(TreeTableDiagram diagram, JCTreeTable table) {
        this.diagram = diagram;
        this.table = table;
    }

    /** The table row showing the element, or -1. */
    public int rowOf(TwlElement element) {
        for (int row = 0; row < table.getRowCount(); row++) {
            TreePath path = table.getPathForRow(row);
            if (path != null && path.getLastPathComponent() == element)
                return row;
        }
        return -1;
    }

    public void add(TwlElement element) {
        int row = rowOf(element);
        if (row >= 0)
            table.addRowSelectionInterval(row, row);
    }

    public void remove(TwlElement element) {
        int row = rowOf(element);
        if (row >= 0)
            table.removeRowSelectionInterval(row, row);
    }

    public void clear() {
        table.clearSelection();
    }

    /** The elements of the selected rows, top to bottom (group rows are not elements). */
    public Enumeration elements() {
        Vector selected = new Vector();
        int[] rows = table.getSelectedRows();
        for (int i = 0; i < rows.length; i++) {
            TreePath path = table.getPathForRow(rows[i]);
            Object node = path == null ? null : path.getLastPathComponent();
            if (node instanceof TwlElement)
                selected.addElement(node);
        }
        return selected.elements();
    }

    /** An element can be selected while the table shows it. */
    public boolean isSelectable(TwlElement element) {
        return element != null && rowOf(element) >= 0;
    }
}
