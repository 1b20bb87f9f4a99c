package unnamed;

import com.cyrenia.together.impl.debugger.core.tables.TblRow;

import java.util.List;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Table model of the debugger tables (BreakpointModel, EvalExprModel): one TblRow per table row,
 * each giving its cells (getValueAt/setValueAt(col)); the subclasses give the columns. autoSave
 * tells the subclasses to store the rows after each change.
 */
public abstract class RowModel extends AbstractTableModel {
    /** The rows (TblRow), in table order. */
    public List rows = new Vector();
    public boolean autoSave = true;

    public List getRows() {
        return rows;
    }

    /** The saved line of each row (its getText(), what its restoreState reads back), in order. */
    public String[] getClassNames(List rows) {
        String[] names = new String[rows.size()];
        for (int i = 0; i < names.length; i++)
            names[i] = ((TblRow) rows.get(i)).getText();
        return names;
    }

    public int getRowCount() {
        return rows.size();
    }

    public TblRow getRow(int index) {
        return index >= 0 && index < rows.size() ? (TblRow) rows.get(index) : null;
    }

    /** -1 when the row is not in this model. */
    public int indexOfRow(TblRow row) {
        return rows.indexOf(row);
    }

    public void addRow(TblRow row) {
        rows.add(row);
        int index = rows.size() - 1;
        fireTableRowsInserted(index, index);
    }

    public void removeRow(TblRow row) {
        int index = rows.indexOf(row);
        if (index < 0)
            return;
        rows.remove(index);
        fireTableRowsDeleted(index, index);
    }

    public void clearRows() {
        rows.clear();
        fireTableDataChanged();
    }

    public Object getValueAt(int row, int col) {
        TblRow r = getRow(row);
        return r == null ? null : r.getValueAt(col);
    }

    public void setValueAt(Object value, int row, int col) {
        TblRow r = getRow(row);
        if (r != null) {
            r.setValueAt(value, col);
            fireTableCellUpdated(row, col);
        }
    }

    public boolean isCellEditable(int row, int col) {
        TblRow r = getRow(row);
        return r != null && r.isEditable(col);
    }
}
