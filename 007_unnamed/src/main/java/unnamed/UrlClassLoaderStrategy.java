/*
 * Loads a module's main class through the loader returned by ModuleUrlRegistry.getLoader. For Java
 * modules with a MainClassName, accepts is the exact complement of
 * InternalClassLoaderStrategy.accepts, so exactly one of the two takes such a module. Both reject
 * all other modules.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeLocalDiagnostic;
import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.openapi.util.properties.PropertyUtil;
import com.cyrenia.together.service.config.ConfigAccess;

import java.util.Hashtable;

/**
 * The default loader, which uses the shared ModuleUrlRegistry.
 */
public class UrlClassLoaderStrategy implements ScriptClassLoader {

	public Hashtable cache = new Hashtable() ;

	public Class loadClass2(ScriptModule script) {
		String mainClassName = script.getResult().getProperty("MainClassName");
		try {
			// No per-call loader is made, so repeated calls go through the same loader. A missing
			// class is traced and gives null.
			return ModuleUrlRegistry.getLoader().loadClass(mainClassName);
		} catch (ClassNotFoundException e) {
			IdeLocalDiagnostic.trace("Class not found by url class loader : " + mainClassName);
			return null;
		}
	}

	/**
	 * Example: Time Startup returns true before the flag or the compiled file is checked. With the
	 * flag on, Time User, not Stored and a compiled file found, it returns false.
	 */
	public boolean accepts(ScriptModule script) {
		ScriptEntry result = script.getResult();
		if (result.getProperty("MainClassName") == null)
			return false;
		if (!"Java".equals(result.getProperty("Type")))
			return false;
		if ("Startup".equals(result.getProperty("Time")))
			return true;
		if ("OnDemand".equals(result.getProperty("Time")))
			return true;
		if (result.getBoolean("Stored"))
			return true;
		if (!PropertyUtil.getBoolean(((IPropertiesRO) ConfigAccess.getConfigCore()).getProperty("scriptloader.useInternalClassLoader", null), false))
			return true;
		if (ScriptLoader.findCompiledFile(script) != null)
			return false;                       
		return true;
	}

}
