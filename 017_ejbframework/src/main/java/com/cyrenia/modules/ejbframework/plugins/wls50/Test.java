/*
 * IDE script that creates a WebLogic 5.0 plugin, initializes it and runs its export, printing the
 * stack trace of any exception.
 */
package com.cyrenia.modules.ejbframework.plugins.wls50;

import com.cyrenia.modules.ejbframework.ASPlugin;
import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.IdeScript;

public class Test  implements IdeScript {

  public void run(IdeContext ideContext) {
      try {
          ASPlugin p = new WL50Plugin();
          p.initialize();
          p.doExport();
      } catch (Exception exc) {
          exc.printStackTrace();
      }

  }
}
