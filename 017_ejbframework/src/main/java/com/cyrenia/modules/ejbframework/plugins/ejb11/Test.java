/*
 * Script entry point that builds an EJB 1.1 plugin, initializes it and then runs its export. Any
 * exception is caught and its stack trace printed rather than propagated to the IDE.
 */
package com.cyrenia.modules.ejbframework.plugins.ejb11;

import com.cyrenia.modules.ejbframework.ASPlugin;
import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.IdeScript;

/**
 * A script to trigger a generation process.
 *
 *
 * @see com.cyrenia.openapi.ide.IdeScript
 */
public class Test implements IdeScript {
	
	public void run(IdeContext ideContext) {

		try {

			ASPlugin plugin = new EJB11Plugin();
			plugin.initialize();
			plugin.doExport();
		}
		catch (Exception exc) {
			exc.printStackTrace();
		}
	}
}
