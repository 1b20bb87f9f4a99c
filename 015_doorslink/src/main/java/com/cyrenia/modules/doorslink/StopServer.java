package com.cyrenia.modules.doorslink;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.IdeScript;

/**
 *	Script enabling stopping the communication server for DOORS
 */
public class StopServer implements IdeScript
{
    /** Stops the server for communication with DOORS */
   	public void run(IdeContext ideContext) {
	    // The server is stopped only when the license check passes; otherwise nothing happens.
	    DoorsLink doorsLink = new DoorsLink();
	    if (doorsLink.checkLicense())
   	        doorsLink.stopServer();
	}
}
