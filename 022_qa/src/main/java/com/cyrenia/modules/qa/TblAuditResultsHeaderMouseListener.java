/*
 * Handles mouse input on the audit results table header: a single left click sorts by the clicked
 * column, and a right-button release opens the table's popup menu.
 */
package com.cyrenia.modules.qa;

import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.table.TableColumnModel;

final class TblAuditResultsHeaderMouseListener extends MouseAdapter
{
	private final TblAuditResults table;


	TblAuditResultsHeaderMouseListener(TblAuditResults table)
	{
		this.table = table;
	}


	public void mouseClicked(MouseEvent ev)
	{
		TableColumnModel col_model = table.getColumnModel();
		// Maps the x position to a view column and then to the model column, so sorting targets
		// the right data after columns are reordered; a click outside any column gives -1 and is
		// ignored.
		int view_col = col_model.getColumnIndexAtX(ev.getX());
		int column = table.convertColumnIndexToModel(view_col);
				
		if ( (ev.getClickCount() == 1) && (column != -1) )  // single click on any column
		{
			int mod = ev.getModifiers();

			// left button
			if ((mod & InputEvent.BUTTON1_MASK) == InputEvent.BUTTON1_MASK)
			{
				// clicking the already sorted column toggles the direction
				boolean asc = true;
				if (table.sorter.getSortingColumn(0) == column) asc=!table.sorter.isAscending();
				table.sortBy(column, asc);
			}
		}
	}


	public void mouseReleased(MouseEvent ev)
	{
		int mod = ev.getModifiers();

		// right button
		if ((mod & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK)
		{
			table.doPopupMenu(ev, 1, null);
		}
	}
}
