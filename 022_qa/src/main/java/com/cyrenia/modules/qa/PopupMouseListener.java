/*
 * Opens the editor's popup menu when a mouse release carries the button-3 bit, usually the right
 * button, in its modifiers.
 */
package com.cyrenia.modules.qa;

import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class PopupMouseListener extends MouseAdapter {
	private final EditorPane editor;
	
	PopupMouseListener(EditorPane editor) {
		this.editor = editor;
	}
	
	public void mouseReleased(MouseEvent ev) {
		int mod = ev.getModifiers();
		if ((mod & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK)
			editor.doPopupMenu(ev);
	}
}
