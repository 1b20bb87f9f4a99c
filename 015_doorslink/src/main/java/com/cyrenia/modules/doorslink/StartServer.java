package com.cyrenia.modules.doorslink;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.IdeScript;

/**
 *	Script enabling starting the communication server for DOORS
 */
public class StartServer implements IdeScript
{
    /** Starts the server for communication with DOORS */
   	public void run(IdeContext ideContext) {
	    // The server is started only when the license check passes; otherwise nothing happens.
	    DoorsLink doorsLink = new DoorsLink();
	    if (doorsLink.checkLicense())
   	        doorsLink.startServer();
	}
}
