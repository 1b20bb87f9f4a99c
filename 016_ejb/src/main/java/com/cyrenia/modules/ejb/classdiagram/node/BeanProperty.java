/*
 * Derives a read-only "$ejbBean" flag for Java class nodes. It is present (an empty string) when
 * "$ejbRole" is the entity or session bean role, and absent (null) for any other role, such as
 * home, remote or key class roles; it is never writable.
 */
package com.cyrenia.modules.ejb.classdiagram.node;

import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;

public class BeanProperty extends RwiPropertyProviderAdapter {
	public boolean canSetProperty(RwiPropertyMap element, String propertyValue) {
		return false;
	}

	public String getProperty(RwiPropertyMap element) {
		String role = element.getProperty("$ejbRole");
		// The role is compared as an exact string, so a null role or any other role gives null.
		return "javax.ejb.EntityBean".equals(role) || "javax.ejb.SessionBean".equals(role) ? "" : null;
	}

	public String getPropertyName() {
		return "$ejbBean";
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
