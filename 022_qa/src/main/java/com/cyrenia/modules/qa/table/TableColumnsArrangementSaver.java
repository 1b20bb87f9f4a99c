package com.cyrenia.modules.qa.table;

import javax.swing.JTable;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * A table listener that stores the order and width of the table columns
 * when the table disappears, and restores them when the table appears
 */
public class TableColumnsArrangementSaver implements AncestorListener {

    /**
	 * Stores how the columns are arranged in the table
	 */
	public static class ColumnsArrangement {
		/**
		 * Entry i holds the model index and width of view column i, in view order.
		 */
		protected int indexes[];
		protected int widths[];
	}


	/**
	 * Stays null until the table is first removed, so the first appearance restores nothing.
	 */
	private ColumnsArrangement lastArrangement = null;
    private JTable table = null;

    public void ancestorAdded(AncestorEvent event) {
		if (lastArrangement != null) {
			// If the table has fewer columns than were stored, do not restore,
			//   otherwise a wrong structure will be restored.
			if (lastArrangement.indexes.length <= table.getColumnModel().getColumnCount()) {
				setColumnsArrangement(lastArrangement);
			}
		}
    }

    public void ancestorMoved(AncestorEvent event) {

    }

    public void ancestorRemoved(AncestorEvent event) {
        // The arrangement is captured on removal so it can be reapplied when the table is shown
        // again.
        lastArrangement = getColumnsArrangement();
    }

    /**
     * @return The current columns arrangement of the table
     */
    public ColumnsArrangement getColumnsArrangement() {
        TableColumnModel model = table.getColumnModel();
        int cnt = model.getColumnCount();
        ColumnsArrangement arrangement = new ColumnsArrangement();
        arrangement.indexes = new int[cnt];
        arrangement.widths = new int[cnt];
        for (int i = 0; i < cnt; i++) {
            TableColumn col = model.getColumn(i);
            arrangement.indexes[i] = col.getModelIndex();
            arrangement.widths[i] = col.getWidth();
        }
        return arrangement;
    }

    /**
     * Sets the columns arrangements in the table
     * @param arrangement  The column arrangements to be restored (a previously returned store)
     */
    public void setColumnsArrangement(ColumnsArrangement arrangement) {
        TableColumnModel model = table.getColumnModel();
        // Restoring stops at the shorter of the two lengths, so a changed column count cannot
        // index past either array.
        int cnt = Math.min(model.getColumnCount(), arrangement.indexes.length);
        for (int i = 0; i < cnt; i++) {
            for (int j = i + 1; j < model.getColumnCount(); j++) {
                if (model.getColumn(j).getModelIndex() == arrangement.indexes[i]) {
                    model.moveColumn(j, i);
                    break;
                }
            }
            TableColumn col = model.getColumn(i);
            if (col.getModelIndex() != arrangement.indexes[i]) {
                continue;
            }
            col.setWidth(arrangement.widths[i]);
            // Preferred width is set too, because the next layout would otherwise override the
            // plain width.
            col.setPreferredWidth(arrangement.widths[i]);
        }
    }

    /**
     * Set the the table whose columns arrangement should be stored / restored
     * @param tbl  The table whose columns arrangement should be stored / restored
     */
    public void setTable(JTable tbl) {
        this.table = tbl;

        // Add this as an ancestor listener in order to be notified when the
        // table disappears and appears
        this.table.addAncestorListener(this);
    }
}
