/*
 * A configuration that holds no keys: lookups of any key throw IllegalArgumentException, and the
 * enumerations and properties it returns are empty. Its put and store calls do nothing. It uses
 * the inherited no-argument constructor, so no file is loaded.
 */
package com.cyrenia.modules.ejbframework.utils;

import java.util.Properties;

public class EmptyConfiguration extends PluginConfigurationManager {
	public java.util.Enumeration basekeys() {
		java.util.Vector keys = new java.util.Vector();
		return keys.elements();
	}

	public java.util.Properties customizableProperties() {
		return new Properties();
	}

	public String getValue(String key) throws IllegalArgumentException {
		throw new IllegalArgumentException("No key '" + key + "' is defined");
	}

	public void putCustomizableProperties(Properties props)
		throws IllegalArgumentException {
	}

	public void storeCustomizableProperties() {
	}

	public java.util.Enumeration subkeys(String key) throws IllegalArgumentException {
		throw new IllegalArgumentException("No key '" + key + "' is defined");
	}
}
