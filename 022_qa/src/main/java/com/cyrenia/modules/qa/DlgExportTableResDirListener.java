/*
 * Passes each document change it receives to destDirChanged on the HTML options panel given at
 * construction.
 */
package com.cyrenia.modules.qa;

import javax.swing.event.DocumentEvent;

final class DlgExportTableResDirListener extends DlgExportTable.MyTextEventListener {
	private final DlgExportTable.HtmlOptionsPanel panel;
	
	DlgExportTableResDirListener(DlgExportTable.HtmlOptionsPanel panel) {
		this.panel = panel;
	}

	protected void update(DocumentEvent e) {
		panel.destDirChanged(e);
	}
}
