/*
 * On a left-button release the table first gets a chance to expand or collapse the row, and only
 * otherwise does a double click open the result in a diagram; a right-button release shows the
 * popup menu.
 */
package com.cyrenia.modules.qa;

import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class TblAuditResultsMouseListener extends MouseAdapter
{
	private final TblAuditResults table;

	TblAuditResultsMouseListener(TblAuditResults table)
	{
		this.table = table;
	}

	public void mouseReleased(MouseEvent ev)
	{
		int mod = ev.getModifiers();

		// left button
		if ((mod & InputEvent.BUTTON1_MASK) == InputEvent.BUTTON1_MASK)
		{
			// first, try expanding or collapsing the row
			if (table.expandOrCollapse(ev))
			{
				return;
			}
			if (ev.getClickCount() == 2)
			{
				table.openInDiagram();
			}
		}
		else
		// right button
		if ((mod & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK)
		{
			// Passes 2 here, where the header listener passes 1 for its popup.
			table.doPopupMenu(ev, 2, null);
		}
	}
}
