/*
 * Startup installs an ActionConfigManagerImpl as the action config manager that ActionConfigAccess
 * holds.
 */
package unnamed;

import com.cyrenia.together.component.actionConfig.ActionConfigAccess;
import com.cyrenia.together.impl.actionConfig.ActionConfigManagerImpl;

public class ActionConfigAddin implements Addin
{
  public String addinClassName = "com.cyrenia.together.addin.ActionConfigAddin";

  public void startup() {
    ActionConfigAccess.setActionConfigManager(new ActionConfigManagerImpl());
  }
}
