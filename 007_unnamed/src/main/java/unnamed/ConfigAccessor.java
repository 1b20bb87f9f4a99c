/*
 * Access to configuration services and per-feature boolean flags; getStoredValue returns the
 * property name under which a feature's flag is kept.
 */
package unnamed;

import com.cyrenia.together.service.config.Config;
import com.cyrenia.together.service.configCore.ConfigCore;
import com.cyrenia.together.service.configCore.ConfigLevel;

public interface ConfigAccessor {

	Config getConfig2();

	ConfigCore getConfigCore();

	String getScopeName();

	ConfigLevel getLevel2();

	boolean isEnabled(String featureName);

	void setEnabled(String featureName, boolean isEnabled);

	String getStoredValue(String featureName);
}
