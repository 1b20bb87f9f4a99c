package com.cyrenia.modules.doorslink;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.IdeScript;

/**
 *	Script enabling searching for the corresponding element in DOORS
 */
public class FindInDoors implements IdeScript
{
    /** Presenting element in DOORS */
   	public void run(IdeContext ideContext) {
	    // The search runs only when the license check passes; otherwise the script silently does
	    // nothing.
	    DoorsLink doorsLink = new DoorsLink();
	    if (doorsLink.checkLicense())
	        doorsLink.findInDoors(ideContext);
	}
}
