/*
 * An IDE script that builds the SS30 plugin, initializes it and runs its export. Any exception is
 * printed rather than rethrown.
 */
package com.cyrenia.modules.ejbframework.plugins.ss30;

import com.cyrenia.modules.ejbframework.ASPlugin;
import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.IdeScript;

public class Test implements IdeScript {

  public void run(IdeContext ideContext){
    try{
      ASPlugin plugin = new SS30Plugin();
      plugin.initialize();
      plugin.doExport();
    } catch (Exception exc){ exc.printStackTrace(); }
  }

}
