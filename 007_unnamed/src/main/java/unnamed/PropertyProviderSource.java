/*
 * Supplies a PropertyProvider for a given object.
 */
package unnamed;

import com.cyrenia.openapi.util.propertyMap.PropertyProvider;

public interface PropertyProviderSource {
	public PropertyProvider getPropertyProvider(Object part);

}
