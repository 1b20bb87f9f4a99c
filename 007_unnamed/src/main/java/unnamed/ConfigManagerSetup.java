/*
 * initConfigManager wraps the manager from ConfigServiceHolder in a ConfigManagerWrapper and
 * installs the wrapper through IdeConfigManagerAccess.
 */
package unnamed;

import com.cyrenia.openapi.ide.config.IdeConfigManager;
import com.cyrenia.openapi.ide.config.IdeConfigManagerAccess;

public abstract class ConfigManagerSetup extends IdeConfigManagerAccess {

	public static void initConfigManager() {
		
		IdeConfigManager delegate = 
				ConfigServiceHolder.getConfigManager();

		IdeConfigManagerAccess.setConfigManager(
				new ConfigManagerWrapper(delegate));
	}
}
