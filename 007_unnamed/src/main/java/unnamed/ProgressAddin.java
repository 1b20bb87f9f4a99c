/*
 * Startup calls ProgressPanelInstaller.install once, choosing its container argument by whether
 * the application reports the GUI as enabled.
 */
package unnamed;

import com.cyrenia.together.service.application.ApplicationAccess;

import java.awt.Container;

import javax.swing.JPanel;

public class ProgressAddin implements Addin
{
  public String addinClassName = "com.cyrenia.together.addin.ProgressAddin";

  public void startup() {
    // without a GUI no container is given
    if (ApplicationAccess.getApplication().isGUIEnabled()) {
      ProgressPanelInstaller.install(new JPanel());
    } else {
      ProgressPanelInstaller.install((Container) null);
    }
  }
}
