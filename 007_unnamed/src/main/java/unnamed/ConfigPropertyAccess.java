package unnamed;

import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.together.service.config.ConfigAccess;

import java.util.Enumeration;

/**
 * Every instance shares one static property set, so constructing a new instance replaces the
 * source used by all existing ones.
 */
public class ConfigPropertyAccess implements PropertyAccess {
	public static IPropertiesRO sharedProperties;

	static {
		sharedProperties = null;
	}

	public ConfigPropertyAccess(IPropertiesRO props) {
		sharedProperties = props;
	}

	public String getProperty(String key, String defaultValue) {
		// Falls back to the global config when no properties were supplied; the fetched value is
		// cached in the shared field.
		if (sharedProperties == null) {
			sharedProperties = ConfigAccess.getConfig();
		}
		if (sharedProperties != null) {
			return sharedProperties.getProperty(key, defaultValue);
		}
		return defaultValue;
	}

	public Enumeration propertyNames() {
		if (sharedProperties == null) {
			sharedProperties = ConfigAccess.getConfig();
		}
		if (sharedProperties != null) {
			return sharedProperties.propertyNames();
		}
		// Callers must handle null here when no config is available.
		return null;
	}
}
