/*
 * Turns the Property objects a page's map lists under one key into their values, so callers of
 * propertyValues get values rather than Property wrappers.
 */
package com.cyrenia.modules.patterns.JAVA.CLASS.HP_E_Speak.Service_Provider.ui;

import com.cyrenia.openapi.util.propertyMap.Property;

import java.util.Enumeration;

final class PropertyValueEnumeration implements Enumeration {
	private Enumeration properties;

PropertyValueEnumeration(String key, Page page) {
	super();
	properties = page.getProperties().properties(key);
}

public boolean hasMoreElements() {
	return properties.hasMoreElements();
}

public Object nextElement() {
	return ((Property)properties.nextElement()).getValue();
}
}
