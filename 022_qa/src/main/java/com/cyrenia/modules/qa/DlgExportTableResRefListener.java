/*
 * Passes each document change it receives to resRefChanged on the HTML options panel given at
 * construction.
 */
package com.cyrenia.modules.qa;

import javax.swing.event.DocumentEvent;

final class DlgExportTableResRefListener extends DlgExportTable.MyTextEventListener {
	private final DlgExportTable.HtmlOptionsPanel panel;
	
	DlgExportTableResRefListener(DlgExportTable.HtmlOptionsPanel panel) {
		this.panel = panel;
	}

	protected void update(DocumentEvent e) {
		panel.resRefChanged(e);
	}
}
