/*
 * At startup, registers a module configuration rooted at the module's home directory plus
 * /assemblerdiagram, then loads this module's files matching *.config.
 */
package com.cyrenia.modules.ejb.assemblerdiagram;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeStartup;
import com.cyrenia.openapi.ide.config.IdeModuleConfigAccess;

public  class EJBAssemblerDiagram implements IdeStartup {

  public void autorun(){

    // Runs first so the config root is registered before the load below reads from it.
    setupConfigRoot();

    IdeModuleConfigAccess.loadConfigFile(this.getClass(), "*.config");

  }

    private void setupConfigRoot(){

	IdeModuleConfigAccess.createModuleConfig(this.getClass(), IdeAccess.getIdeManager().getModuleHomeDirectory(this.getClass()) + "/assemblerdiagram");
	
    }

}
