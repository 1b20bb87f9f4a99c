package unnamed;

import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.openapi.util.properties.PropertyUtil;
import com.cyrenia.together.service.config.ConfigAccess;

/**
 * This Addin runs the startup scripts of the loaded script modules
 */
public class StartupScriptLoaderAddin implements Addin {

  public String addinClassName = "com.cyrenia.together.addin.StartupScriptLoaderAddin";

  public StartupScriptLoaderAddin() {
    super();
  }

  /**
   * Startup() of this Addin runs the startup scripts through the script manager,
   * or through version 2 of the script loader if it is enabled
   */
  public void startup() {
      // Must read the same switch as ScriptLoaderAddin, or the script manager may be null here.
      Object useVersion2 = ((IPropertiesRO) ConfigAccess.getConfig()).getProperty("scriptloader.useVersion2",
          "false");
      if (!(PropertyUtil.getBoolean((String) useVersion2, false)))  {
        // Needs ScriptLoaderAddin to have started first; otherwise getScriptManager returns null
        // and this throws.
        ScriptServiceHolder.getScriptManager().runStartupScripts();
      } else {
   	  ScriptEventBus.runStartup();
      }
  }
}
