/*
 * Installs default services: ScriptTreeProvider as source loader and NullScriptManager as script
 * manager.
 */
package unnamed;

public abstract class ScriptServicesSetup extends ScriptServiceHolder {

	public static void registerServices() {
		ScriptServiceHolder.setSourceLoader(new ScriptTreeProvider());
		ScriptServiceHolder.setScriptManager(new NullScriptManager());
	}
}
