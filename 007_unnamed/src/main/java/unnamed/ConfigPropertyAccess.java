package unnamed;

import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.together.service.config.ConfigAccess;

import java.util.Enumeration;

/**
 * Each instance reads from the property set it was constructed with; the static field holds
 * the most recently supplied set.
 */
public class ConfigPropertyAccess implements PropertyAccess {
	public static IPropertiesRO sharedProperties;
	private IPropertiesRO properties;

	static {
		sharedProperties = null;
	}

	public ConfigPropertyAccess(IPropertiesRO props) {
		sharedProperties = props;
		properties = props;
	}

	public String getProperty(String key, String defaultValue) {
		// Falls back to the global config when no properties were supplied; the fetched value is
		// cached in this instance.
		if (properties == null) {
			properties = ConfigAccess.getConfig();
		}
		if (properties != null) {
			return properties.getProperty(key, defaultValue);
		}
		return defaultValue;
	}

	public Enumeration propertyNames() {
		if (properties == null) {
			properties = ConfigAccess.getConfig();
		}
		if (properties != null) {
			return properties.propertyNames();
		}
		// Callers must handle null here when no config is available.
		return null;
	}
}
