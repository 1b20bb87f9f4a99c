/*
 * Registers the message manager, progress indicator, configuration manager and resource manager
 * setups, in that order.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;

public abstract class IdeInitializer extends IdeAccess {
	public static void registerAll() {
		IdeMessageManagerInitializer.register();
		IdeProgressIndicatorInitializer.initialize();
		ConfigManagerSetup.initConfigManager();
		ResourceManagerSetup.initResourceManager();
	}
}
