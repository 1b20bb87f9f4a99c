/*
 * Holds a key code and modifier mask as a value object for keyboard shortcuts, compared by both
 * fields and shown as text built from AWT key names.
 */
package com.cyrenia.component.actionSystem;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;

public class ActionShortcut {
	public int myKeyCode;
	public int myModifiers;

	public ActionShortcut(int keyCode) {
		this(keyCode,0);
	}
	public ActionShortcut(int keyCode,int modifiers) {
		myKeyCode = keyCode;
		myModifiers = modifiers;
	}
	public int hashCode() {
		// Uses the same two fields as equals; e.g. key code 65 with modifiers 2 gives 31*65+2 =
		// 2017.
		return 31 * myKeyCode + myModifiers;
	}
	/**
	 * hashCode is consistent with equals, so equal shortcuts hash alike.
	 */
	public boolean equals(Object obj) {
		// Object.equals is identity, so this only short-cuts the same instance.
		if (super.equals(obj)) 
			return true;
		if (!(obj instanceof ActionShortcut))
			return false;
		ActionShortcut k = (ActionShortcut)obj;
		return
			myKeyCode == k.myKeyCode &&
			myModifiers == k.myModifiers;
	}
	/**
	 * The AWT toolkit's menu-shortcut modifier mask for the current platform.
	 */
	public static int getDefaultMenuMask() 	{
		return Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
	}

	public int getKeyCode() {
		return myKeyCode;
	}
	
	public int getModifiers() {
		return myModifiers;
	}

	public String getText() {
		String modifiersText = KeyEvent.getKeyModifiersText(getModifiers());
		String keyCodeText = KeyEvent.getKeyText(getKeyCode());
		// With no modifier text the result is just the key name; otherwise the modifier names and
		// the key name are joined with '+'.
		return modifiersText != null && modifiersText.length() > 0 ? modifiersText + '+' + keyCodeText : keyCodeText;
	}
	
}
