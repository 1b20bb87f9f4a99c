/*
 * Stores properties in a Dictionary, a Hashtable by default; getProperty falls back to the default
 * when a key is absent.
 */
package unnamed;

import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;

public class PropertyTable extends PropertyStore {

	public Dictionary /*String, String*/ map;

	public PropertyTable() {
		this(new Hashtable());
	}

	public PropertyTable(Dictionary map) {
		this.map= map;
	}

	public String getProperty(String key, String defaultValue) {
		String rv= (String) map.get(key);
		if (rv != null) {
			return rv;
		} else {
			return defaultValue;
		}
	}

	public Enumeration propertyNames() {
		return map.keys();
	}

	/**
	 * A null value removes the key, since a Hashtable cannot hold null; the change event carries
	 * the previous value and is fired even when the value is unchanged.
	 */
	public void put(String key, String newValue) {
		String oldValue= getProperty(key, null);
		if (newValue != null) {
			map.put(key, newValue);
		} else {
			map.remove(key);
		}
		firePropertyChange2(key, oldValue, newValue);
	}
}
