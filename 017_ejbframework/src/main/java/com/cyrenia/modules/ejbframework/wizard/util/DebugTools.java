package com.cyrenia.modules.ejbframework.wizard.util;

import com.cyrenia.openapi.ide.IdeLocalDiagnostic;

import java.awt.Component;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;

public class DebugTools
{
    /**
     * This owner ignores lost ownership, for callers that have to pass an owner when putting data
     * on the clipboard.
     */
    private static ClipboardOwner defaultClipboardOwner = new ClipboardObserver();  // used as simple null-implementation

    static class ClipboardObserver implements ClipboardOwner {
                public void lostOwnership(Clipboard clip, Transferable cont) { }
    }

    /**
     * Removes all characters given by parameter
     * <code>chars</code> from string <code>strSource</code>.
     * @param strSource the original source string
     * @param chars characters to remove
     */
    public static String removeChars(String strSource, String chars) {
        // A null strSource or chars throws NullPointerException; an empty strSource returns an
        // empty string.
        char[] strArray = strSource.toCharArray();;
        String strResult = new String();
        for( int i=0; i<strArray.length; i++)
        {
            char ch = strArray[i];
            // Every occurrence is removed, so removeChars("a-b-c", "-") returns "abc".
            if( chars.indexOf(ch) < 0 )
                strResult = strResult + ch;
        }
        return strResult;
    }
    /**
      * traces exception information in the together diagnostics
      */
    public static void showException(Component parent, Throwable e){
        IdeLocalDiagnostic.trace(e);
    }
	public static int strToInt(String str)
	{
		// Surrounding whitespace is trimmed first, so " 42 " gives 42; any other non-numeric text
		// throws NumberFormatException.
		return Integer.parseInt(str.trim());
	}
}
