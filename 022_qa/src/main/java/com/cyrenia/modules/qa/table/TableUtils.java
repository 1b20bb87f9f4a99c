package com.cyrenia.modules.qa.table;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Column helpers for the QA result tables.
 */
public class TableUtils {
    /** Rows looked at when a column width is measured. */
    private static final int MAX_MEASURED_ROWS = 500;

    /**
     * Widens the view column so that its header and its values fit, never narrowing it.
     */
    public static void ensureWidthToFit(JTable table, int viewCol) {
        if (viewCol < 0 || viewCol >= table.getColumnCount())
            return;
        TableColumn col = table.getColumnModel().getColumn(viewCol);
        int width = 0;

        TableCellRenderer hdr = col.getHeaderRenderer();
        if (hdr == null && table.getTableHeader() != null)
            hdr = table.getTableHeader().getDefaultRenderer();
        if (hdr != null) {
            Component c = hdr.getTableCellRendererComponent(table, col.getHeaderValue(), false, false, -1, viewCol);
            width = c.getPreferredSize().width;
        }

        int rows = Math.min(table.getRowCount(), MAX_MEASURED_ROWS);
        for (int row = 0; row < rows; row++) {
            TableCellRenderer r = table.getCellRenderer(row, viewCol);
            Component c = table.prepareRenderer(r, row, viewCol);
            width = Math.max(width, c.getPreferredSize().width);
        }

        width += table.getIntercellSpacing().width + 4;
        if (col.getWidth() < width) {
            col.setPreferredWidth(width);
            col.setWidth(width);
        }
    }
}
