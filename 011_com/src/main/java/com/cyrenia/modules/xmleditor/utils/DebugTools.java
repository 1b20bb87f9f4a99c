/*
 * Helpers for reporting an exception: the stack trace is captured as text, stripped of carriage
 * returns and tabs, and put on the system clipboard, while only a short notice goes to the IDE
 * message output.
 */
package com.cyrenia.modules.xmleditor.utils;

import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.io.PrintWriter;
import java.io.StringWriter;

public class DebugTools {
	
	/**
	 * Owner passed with every copied trace; it takes no action when other content later replaces
	 * the clipboard.
	 */
	static class ClipboardObserver implements ClipboardOwner {
		public void lostOwnership(Clipboard clipboard, Transferable contents) {
		}
	}
	
	private static ClipboardOwner defaultClipboardOwner = new ClipboardObserver();
	
	/**
	 * Copies strSource character by character, skipping any character found in chars; for example
	 * removing "\r\t" from "a\r\n\tb" yields "a\nb".
	 */
	public static String removeChars(String strSource, String chars){
		char[] strArray = strSource.toCharArray();
		String strResult = new String();
		for (int i = 0; i < strArray.length; i++){
			char ch = strArray[i];
			if (chars.indexOf(ch) < 0) {
				strResult += ch;
			}
		}
		return strResult;
	}
	
	 public static void showException(Component parent, Throwable e) {
		StringWriter stringWriter = new StringWriter();
		e.printStackTrace(new PrintWriter(stringWriter, true));
		String strStackTrace = stringWriter.toString();
		strStackTrace = removeChars(strStackTrace, "\r\t");
		
		Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		StringSelection contents = new StringSelection(strStackTrace);
		clipboard.setContents(contents, defaultClipboardOwner);
		IdeMessageManagerAccess.printMessage(259,
				"Exception:\n"+e.toString()+"\nSee clipboard contents for detailed description...");
	 }
}
