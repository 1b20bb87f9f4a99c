package com.cyrenia.modules.doorslink;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.IdeScript;

/**
 *	Script enabling sending Together elements to DOORS
 */
public class SendToDoors implements IdeScript
{
	/** Modal graphical user interface for sending Together elements to DOORS */
   	public void run(IdeContext ideContext) {
	    // The send runs only when the license check passes; otherwise the script does nothing.
	    DoorsLink doorsLink = new DoorsLink();
	    if (doorsLink.checkLicense())
   	        doorsLink.sendToDoors();
	}
}
