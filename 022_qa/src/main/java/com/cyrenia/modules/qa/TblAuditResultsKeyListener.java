/*
 * Calls the table's openInDiagram whenever an Enter key press reaches this listener.
 */
package com.cyrenia.modules.qa;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class TblAuditResultsKeyListener extends KeyAdapter
{
	private final TblAuditResults table;

	TblAuditResultsKeyListener(TblAuditResults table)
	{
		this.table = table;
	}

	public void keyPressed(KeyEvent e)
	{
		if(e.getKeyCode()==KeyEvent.VK_ENTER)
		{
			table.openInDiagram();
		}
	}

}
