/*
 * Reverses a column move reported by a TableColumnModelEvent, on the column model that fired it,
 * when run.
 */
package unnamed;

import javax.swing.event.TableColumnModelEvent;
import javax.swing.table.TableColumnModel;

public final class ColumnMoveTask implements Runnable {

	public final TableColumnModelEvent event;

	public ColumnMoveTask(TableColumnModelEvent event) {
		this.event = event;
	}

	public void run() {
		final TableColumnModel columnModel = (TableColumnModel) event.getSource();
		// The arguments are swapped, so the column now at toIndex goes back to fromIndex.
		columnModel.moveColumn(event.getToIndex(), event.getFromIndex());
	}
}
