/*
 * Loads a module's main class through a new class loader on every call. It handles Java modules
 * that are not Stored, not timed Startup or OnDemand, and have a compiled file. loadClass2 keeps
 * one parent loader per ScriptModule in loaders and wraps it in a fresh ModuleClassLoader2 each
 * time.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeLocalDiagnostic;
import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.openapi.util.properties.PropertyUtil;
import com.cyrenia.together.service.config.ConfigAccess;

import java.util.Hashtable;

public class InternalClassLoaderStrategy implements ScriptClassLoader {

	public Hashtable loaders = new Hashtable();

	public Class loadClass2(ScriptModule script) {
		String mainClassName = script.getResult().getProperty("MainClassName");
		ClassLoader loader = null;
		// The parent loader is kept per ScriptModule instance. A new ScriptModule for the same module
		// therefore gets a new parent.
		if (loaders.containsKey(script))
			loader = (ClassLoader) loaders.get(script);
		else {
			loader = new SystemClassPathLoader(ModuleUrlRegistry.getUrls(),false);
			loaders.put(script, loader);
		}
		try {
			IdeLocalDiagnostic.trace("Loading class through cacheless loader using additional urls");
			// Because a fresh ModuleClassLoader2 is made per call, the main class is loaded again
			// each time instead of being reused. A missing class yields null.
			return new ModuleClassLoader2(script, loader).loadClass(mainClassName);
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	public boolean accepts(ScriptModule script) {
		// The checks run in order, and the first failing one returns false; the file lookup comes
		// last. Example: flag true, Type Java, Time User, not Stored, compiled file found gives
		// true.
		if(!PropertyUtil.getBoolean(((IPropertiesRO) ConfigAccess.getConfigCore()).getProperty("scriptloader.useInternalClassLoader", null), false))
			return false;
		ScriptEntry result = script.getResult();
		if (result.getProperty("MainClassName") == null)
			return false;
		if (result.getBoolean("Stored"))
			return false;
		if (!"Java".equals(result.getProperty("Type")))
			return false;
		if ("Startup".equals(result.getProperty("Time")))
			return false;
		if ("OnDemand".equals(result.getProperty("Time")))
			return false;
		if (ScriptLoader.findCompiledFile(script) == null)
			return false;
		return true;
	}

}
