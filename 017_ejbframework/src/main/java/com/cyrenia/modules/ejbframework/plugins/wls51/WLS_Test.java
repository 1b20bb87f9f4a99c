/*
 * IDE script that creates the WebLogic 5.1.0 plugin, initializes it and runs its export, printing
 * any exception's stack trace.
 */
package com.cyrenia.modules.ejbframework.plugins.wls51;

import com.cyrenia.modules.ejbframework.ASPlugin;
import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.IdeScript;

public class WLS_Test  implements IdeScript {

  public void run(IdeContext ideContext) {
      try {
          ASPlugin p = new WLS510Plugin();
          p.initialize();
          p.doExport();
      } catch (Exception exc) {
          exc.printStackTrace();
      }
  }
}
