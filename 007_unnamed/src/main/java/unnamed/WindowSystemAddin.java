/*
 * Startup installs a new WindowManagerImpl as the window manager through WindowSystemAccess.
 */
package unnamed;

import com.cyrenia.together.impl.windowSystem.WindowManagerImpl;
import com.cyrenia.together.service.windowSystem.WindowSystemAccess;

public class WindowSystemAddin extends WindowSystemAccess implements Addin {

  public String windowSystemAddinClassName = "com.cyrenia.together.addin.WindowSystemAddin";

  public void startup() {
    WindowSystemAccess.setWindowManager(new WindowManagerImpl());
  }
}
