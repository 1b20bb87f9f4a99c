/*
 * Supplies a read-only property set for a given key.
 */
package unnamed;

import com.cyrenia.openapi.util.properties.IPropertiesRO;

public interface PropertiesProvider {
  IPropertiesRO getProperties(String key);
}
