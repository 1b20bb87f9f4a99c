/*
 * Keeps the static DlgKiviatGraph.dialogs set current by removing the owner's dialog once that
 * window reports it has closed.
 */
package com.cyrenia.modules.qa;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class DialogCloseListener extends WindowAdapter {
	private final DlgKiviatGraph owner;
	
	DialogCloseListener(DlgKiviatGraph owner) {
		this.owner = owner;
	}
	
	public void windowClosed(WindowEvent e) {
		DlgKiviatGraph.dialogs.remove(owner.dlg);
	}
}
