/*
 * Read-only view over several property sets, ordered from most to least specific. getProperty asks
 * each level in array order and returns the first non-null value. propertyNames merges the names
 * of every level without duplicates, and listener registration is passed on to every level.
 */
package com.cyrenia.openapi.util.properties;

import com.cyrenia.openapi.util.enum_.ArrayEnumeration;
import com.cyrenia.openapi.util.enum_.CompositeEnumeration;
import com.cyrenia.openapi.util.enum_.FilterEnumeration;
import com.cyrenia.openapi.util.function.UniqueElementFilter;

import java.beans.PropertyChangeListener;
import java.util.Enumeration;

/**
 * Looks up properties in the given levels in order; the first non-null value wins.
 */
public class CompositePropertiesRO implements IPropertiesRO {

	private IPropertiesRO[] propertiesObjects = null;
	
	/**
	 * The child comes first, so its values hide the parent's values for the same key.
	 */
	public CompositePropertiesRO(IPropertiesRO child, IPropertiesRO parent) {
		this(new IPropertiesRO[] { child, parent });
	}

	public CompositePropertiesRO(IPropertiesRO[] levels) {
		// A null array becomes an empty one; getProperty then always returns the default, and
		// propertyNames is empty.
		if (levels == null) {
			propertiesObjects = new IPropertiesRO[0];
		} else {
			propertiesObjects = levels;
		}
	}

	/**
	 * Because the listener sits on every level, it also hears changes to a parent value that a
	 * child currently hides.
	 */
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		for (int i = 0; i < propertiesObjects.length; i++) {
			propertiesObjects[i].addPropertyChangeListener(listener);
		}
	}

	public String getProperty(String key, String defaultValue) {
		String value = null;
		// Each level is asked with a null default so that a miss can be told apart from a value.
		// For example, if the child lacks "color" and the parent holds "red", the result is "red";
		// defaultValue applies only when every level misses.
		for (int i = 0; i < propertiesObjects.length; i++) {
			value = propertiesObjects[i].getProperty(key, null);
			if (value != null)
				break;
		}
		if (value == null)
			value = defaultValue;
		return value;
	}

	public Enumeration propertyNames() {
		Enumeration[] enums = new Enumeration[propertiesObjects.length];
		for (int i = 0; i < enums.length; i++) {
			enums[i] = propertiesObjects[i].propertyNames();
		}
		// UniqueElementFilter drops names already seen by equals, so a key set in both child and
		// parent is listed once, where its first level yields it.
		return new FilterEnumeration(
			new CompositeEnumeration(new ArrayEnumeration(enums)),
			new UniqueElementFilter());
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		for (int i = 0; i < propertiesObjects.length; i++) {
			propertiesObjects[i].removePropertyChangeListener(listener);
		}
	}
}
