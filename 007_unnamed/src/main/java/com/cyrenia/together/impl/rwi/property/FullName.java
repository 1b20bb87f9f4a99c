/*
 * Supplies the custom property "$fullName", whose value is the member name of an
 * RwiElementProperties map; it applies to, and is readable on, only such maps, and registerSelf
 * adds a new instance to the model's extension manager.
 */
package com.cyrenia.together.impl.rwi.property;

import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;

import unnamed.RwiElementProperties;

public class FullName extends RwiPropertyProviderAdapter {

	/**
	 * The cast throws ClassCastException unless isApplicable has been checked first.
	 */
	public String getProperty(RwiPropertyMap map) {
		return ((RwiElementProperties) map).getMemberName();
	}

	public String getPropertyName() {
		return "$fullName";
	}

	public boolean isApplicable(RwiPropertyMap map) {
		return map instanceof RwiElementProperties;
	}

	public boolean isPropertyReadable(RwiPropertyMap map) {
		return isApplicable(map);
	}

	public static void registerSelf() {
		RwiModelAccess.getModel().getExtensionManager().registerCustomProperty(
				new FullName());
	}
}
