package unnamed;

import com.cyrenia.openapi.util.classloaders.ClassLoadersAccess;
import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.openapi.util.properties.PropertyUtil;
import com.cyrenia.together.impl.scriptloader.ScriptManagerImpl;
import com.cyrenia.together.impl.scriptloader.classloader.CachelessClassLoaderImpl;
import com.cyrenia.together.service.config.ConfigAccess;

/**
 * This Addin initializes the core functionality of
 * the script loader implementation
 */
public class ScriptLoaderAddin extends ScriptServiceHolder implements Addin {

  public String addinClassName = "com.cyrenia.together.addin.ScriptLoaderAddin";

  public ScriptLoaderAddin() {
    super();
  }

  /**
   * Startup() of this Addin sets up the script services and loads the script roots,
   * unless version 2 of the script loader is enabled
   */
  public void startup() {
      // Reads the switch that selects the script loader version; a missing setting counts as
      // false.
      Object useVersion2 = ((IPropertiesRO) ConfigAccess.getConfig()).getProperty("scriptloader.useVersion2",
          "false");
      if (!(PropertyUtil.getBoolean((String) useVersion2, false)))  {
      //  1. Register the source loader and the script manager
      ScriptServiceHolder.setSourceLoader(new SourceLoaderImpl());
      ScriptManager scriptManager = new ScriptManagerImpl();
      // A second startup would throw, because the holder accepts each service only once.
      ScriptServiceHolder.setScriptManager(scriptManager);
      // 2. Register the cacheless class loader
      ClassLoadersAccess.setCachelessClassLoader(new CachelessClassLoaderImpl());

      // 3. Load the script roots
      scriptManager.loadScriptRoots();

      // 4. For registering query classes
      new QueryRegistrar();
    } else {
    	// With version 2 none of the services above are registered, so getScriptManager stays
    	// null.
    	ScriptLoaderBootstrap.initialize();
    }
  }
}
