/*
 * Script entry point that does nothing unless the "license.espeak" feature is enabled. It creates
 * the manager through setup if none exists, shows the integration dialog and acts on the returned
 * code. Activate and restart both activate with the home path, stop any running core and start a
 * new one if launch was chosen; deactivate stops the core, then deactivates.
 */
package unnamed;

import com.cyrenia.modules.espeak.ESpeakSetup;
import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.IdeScript;
import com.cyrenia.together.component.ide.license.IdeLicenseAccess;

public class ESpeakIntegrationScript implements IdeScript {
  public ESpeakIntegrationScript() {
  }

  public void run(IdeContext parm1) {
    if (!IdeLicenseAccess.getBooleanFeature("license.espeak")) {
      return;
    }

    if (ESpeakManagerAccess.getManager() == null) {
      new ESpeakSetup().autorun();
    }
    IntegrationDialog dlg = ESpeakManagerAccess.getManager().createDialog("HP E-Speak");
    int result = dlg.showDialog();
    String home = dlg.getHomePath();
    String rep = dlg.getRepositoryPath();
    dlg.isCoreLaunchSelected();
    switch (result) {
      case IntegrationDialog.ACTION_ACTIVATE:
      case IntegrationDialog.ACTION_RESTART:
        ESpeakManagerAccess.getManager().getCore().activate(home);
        // The running core must be stopped first because registerLibrary returns without starting
        // anything while a process is ready.
        if (ESpeakManagerAccess.getManager().getLibraries().isReady())
          ESpeakManagerAccess.getManager().getLibraries().updateClasspath();
        if (dlg.isCoreLaunchSelected())
          ESpeakManagerAccess.getManager().getLibraries().registerLibrary(home, rep);
        break;
      case IntegrationDialog.ACTION_DEACTIVATE:
        if (ESpeakManagerAccess.getManager().getLibraries().isReady())
          ESpeakManagerAccess.getManager().getLibraries().updateClasspath();
        ESpeakManagerAccess.getManager().getCore().deactivate();
        break;
      case IntegrationDialog.ACTION_CHANGE_PROPERTIES:
        break;
    }
  }
}
