package com.cyrenia.modules.doorslink;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.IdeScript;

/**
 *	Script enabling synchronization of Together elements with DOORS
 */
public class Synchronize implements IdeScript
{
    /** Synchronizes Together elements with DOORS */
   	public void run(IdeContext ideContext) {
	    // Synchronization runs only when the license check passes; otherwise nothing happens.
	    DoorsLink doorsLink = new DoorsLink();
	    if (doorsLink.checkLicense())
   	        doorsLink.synchronizeWithDoors();
	}
}
