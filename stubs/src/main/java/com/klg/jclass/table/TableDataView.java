// Stand-in: replaces JClass LiveTable's data view (com.klg.jclass.table), not served by any registry.
package com.klg.jclass.table;

import com.klg.jclass.cell.EditorRendererRegistry;
import com.klg.jclass.cell.JCCellRenderer;

import java.io.Serializable;
import java.util.Vector;

/**
 * The values of a table's cells (rows of values), its row and column labels (row or
 * column -1), and the renderer each value is drawn with.
 */
public class TableDataView implements Serializable
{
    private JCTable table;
    private Vector rows = new Vector();
    private int numColumns = 0;

    public TableDataView(JCTable table)
    {
        this.table = table;
    }

    public int getNumRows() { return rows.size(); }
    public int getNumColumns() { return numColumns; }

    /** The value of a cell; a label when row or column is -1 (numbers, letters by default). */
    public Object getObject(int row, int column)
    {
        if (row < 0 && column < 0)
            return "";
        if (row < 0)
            return String.valueOf((char) ('A' + column % 26)) + (column >= 26 ? String.valueOf(column / 26) : "");
        if (column < 0)
            return String.valueOf(row + 1);
        if (row >= rows.size())
            return null;
        Vector r = (Vector) rows.elementAt(row);
        return column < r.size() ? r.elementAt(column) : null;
    }

    public void setObject(int row, int column, Object value)
    {
        while (rows.size() <= row)
            rows.addElement(new Vector());
        Vector r = (Vector) rows.elementAt(row);
        while (r.size() <= column)
            r.addElement(null);
        r.setElementAt(value, column);
        numColumns = Math.max(numColumns, column + 1);
    }

    public void setSize(int numRows, int numColumns)
    {
        rows.setSize(numRows);
        for (int i = 0; i < numRows; i++)
            if (rows.elementAt(i) == null)
                rows.setElementAt(new Vector(), i);
        this.numColumns = numColumns;
    }

    /** The cell style's renderer, else the one registered for the value's class. */
    public JCCellRenderer getCellRenderer(int row, int column, Object value)
    {
        JCCellRenderer r = table.getCellStyle(row, column).getCellRenderer();
        if (r == null && value != null)
            r = EditorRendererRegistry.getCentralRegistry().getCellRendererInstance(value.getClass(), null);
        return r;
    }
}
