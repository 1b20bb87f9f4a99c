/*
 * Presents the part of another store under a PropertyFilter prefix as a store of relative keys:
 * reads and writes add the prefix, and propertyNames lists only prefixed names with the prefix
 * removed. IniSection uses it so each section sees only its own keys.
 */
package unnamed;

import java.util.Enumeration;

public class PropertyView extends PropertyStore {

	public PropertyAccess delegate;
	public PropertyFilter mapper;
	
	public PropertyView(PropertyStore store, PropertyFilter mapper) {
		delegate= store;
		this.mapper= mapper;
	}

	/**
	 * Used by PrefixedKeyEnumeration to strip prefixes with the same filter.
	 */
	PropertyFilter getMapper() {
		return mapper;
	}

	public String getProperty(String key, String defaultValue) {
		String lookupKey= (String) mapper.addPrefix(key);
		if (lookupKey == null) {
			return defaultValue;
		} else {
			return delegate.getProperty(lookupKey, defaultValue);
		}
	}

	public Enumeration propertyNames() {
		return new PrefixedKeyEnumeration(this, delegate.propertyNames());
	}

	public void put(String key, String value) {
		String lookupKey= (String) mapper.addPrefix(key);
		if (lookupKey == null) {
			// no key to write to
		} else {
			((PropertyStore) delegate).put(lookupKey, value);
		}
	}
}
