/*
 * Passes each document change to outputFileChanged on the owning dialog's htmlOptionsPanel,
 * reached through panel.owner, rather than to the panel it stores.
 */
package com.cyrenia.modules.qa;

import javax.swing.event.DocumentEvent;

final class DlgExportTableOutputFileListener extends DlgExportTable.MyTextEventListener {
	private final DlgExportTable.HtmlOptionsPanel panel;
	
	DlgExportTableOutputFileListener(DlgExportTable.HtmlOptionsPanel panel) {
		this.panel = panel;
	}

	protected void update(DocumentEvent e) {
		panel.owner.htmlOptionsPanel.outputFileChanged(e);
	}
}
