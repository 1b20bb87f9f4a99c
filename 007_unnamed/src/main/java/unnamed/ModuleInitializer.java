/*
 * Registers the module query functions, feature registrars and option registrar in a fixed order.
 * ScriptLoaderBootstrap calls this last.
 */
package unnamed;

public abstract class ModuleInitializer {

	public static void initializeAll() {
		CompileScriptQuery.register();
		InnerScriptQuery.register();
		InvokeMainClassScriptQuery.register();
		GetTypeQuery.register();
		IsTypeQuery.register();
		GetPropertyQuery.register();
		HasPropertyQuery.register();
		FeatureRegistrarH.register();
		OptionsRegistrar.register();
		FeatureRegistrarJ.register();
	}
}
