/*
 * Derives a read-only "$ejbEntity" flag for Java class nodes from "$ejbRole": an empty string when
 * the role is exactly javax.ejb.EntityBean, and null otherwise. Other providers test it, among
 * them FullTableNameProperty and ApplyEJBPatternProperty.
 */
package com.cyrenia.modules.ejb.classdiagram.node;

import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;

public class EntityBeanProperty extends RwiPropertyProviderAdapter {
	public boolean canSetProperty(RwiPropertyMap element, String propertyValue) {
		return false;
	}

	public String getProperty(RwiPropertyMap element) {
		return "javax.ejb.EntityBean".equals(element.getProperty("$ejbRole")) ? "" : null;
	}

	public String getPropertyName() {
		return "$ejbEntity";
	}

	public boolean isApplicable(RwiPropertyMap element) {
		return (element instanceof RwiNode) &&
						"Class".equals(element.getProperty("$shapeType")) &&
						"java".equals(element.getProperty("$language"));
	}

	public boolean isPropertyReadable(RwiPropertyMap element) {
		return true;
	}

	public boolean isPropertyWritable(RwiPropertyMap element) {
		return false;
	}
}
