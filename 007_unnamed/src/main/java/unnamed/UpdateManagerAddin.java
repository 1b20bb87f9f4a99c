/*
 * Startup installs a ComponentUpdateManagerFactory through the inherited setUpdateManagerFactory.
 */
package unnamed;

import com.cyrenia.component.update.UpdateManagerAccess;

public class UpdateManagerAddin extends UpdateManagerAccess implements Addin {

  public String updateManagerAddinClassName = "com.cyrenia.together.addin.UpdateManagerAddin";
  public void startup() {
    setUpdateManagerFactory(new ComponentUpdateManagerFactory());
  }
}
