/*
 * Sets up the script loader in a fixed sequence: services, a ScriptTypeDefinition as registry
 * instance, built-in actions, handlers, node providers, Tcl setup, and finally the module query
 * functions. The elapsed milliseconds are traced under benchmark.
 */
package unnamed;

import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.together.impl.scriptLoader2.tcl.TclSetup;

public abstract class ScriptLoaderBootstrap extends ScriptRegistry {

	public static void initialize() {
		long start = System.currentTimeMillis();
		Diagnostic.trace("benchmark", "Initializing ScriptLoader");

		ScriptServicesSetup.registerServices();
		ScriptRegistry.setInstance(new ScriptTypeDefinition());

		ScriptActionsSetup.registerBuiltins();

		PluginRegistrar.registerHandlers();
		NodeProviderSetup.registerProviders();

		TclSetup.execute();
		ModuleInitializer.initializeAll();
		long end = System.currentTimeMillis();
		Diagnostic.trace("benchmark", "Initialized, Time : " + (end - start) + " ms.");
	}
}
