/*
 * Lazily creates the shared HelpDisplay: on the first call, the configured help-set URL is
 * macro-expanded, traced, and passed with the one-displayed flag to a new HelpViewer; later calls
 * return that instance.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeLocalDiagnostic;

public abstract class HelpAccess {
  public static HelpDisplay instance = null;
  
  public static HelpDisplay getInstance() {
    if (instance == null) {
      String url = IdeAccess.getIdeManager().expandMacros(null,
                                               HelpConfig
                                                 .getHelpSetUrl());
      IdeLocalDiagnostic.trace(new StringBuffer("URL for HELP : ").append
                                   (url).toString());
      instance
        = new HelpViewer(url, HelpConfig.isOneDisplayed());
    }
    return instance;
  }
}
