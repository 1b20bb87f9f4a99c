/*
 * Read-only lookup of a key with a default value, plus an enumeration of the available names.
 */
package unnamed;

import java.util.Enumeration;

public interface PropertyAccess {
	String getProperty(String key, String defaultValue);

	Enumeration propertyNames();
}
