/*
 * Exposes the shared name of the EJB set that a node with a role belongs to, as "$ejbBeanName".
 * Both get and set find the set from the node and its "$ejbRole", so every class of the set shows
 * the same value and renaming through any of them renames the whole set. Writes are refused for
 * elements with "$readOnly".
 */
package com.cyrenia.modules.ejb.classdiagram.node;

import com.cyrenia.modules.ejbbase.EjbSet;
import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;

public class EjbNameProperty extends RwiPropertyProviderAdapter {
	public boolean canSetProperty(RwiPropertyMap element, String propertyValue) {
		return !element.hasProperty("$readOnly");
	}

	public String getProperty(RwiPropertyMap element) {
		EjbSet set = EjbSet.getByComponent((RwiNode) element, element.getProperty("$ejbRole"));
		return set.getName();
	}

	public String getPropertyName() {
		return "$ejbBeanName";
	}

	public boolean isApplicable(RwiPropertyMap rwiElement) {
		return (rwiElement instanceof RwiNode) && rwiElement.hasProperty("$ejbRole");
	}

	public boolean isPropertyReadable(RwiPropertyMap element) {
		return true;
	}

	public boolean isPropertyWritable(RwiPropertyMap element) {
		return !element.hasProperty("$readOnly");
	}

	public void setProperty(RwiPropertyMap element, String propertyValue) {
		EjbSet set = EjbSet.getByComponent((RwiNode) element, element.getProperty("$ejbRole"));
		boolean renamed = set.setName(propertyValue);
		// A refused rename is reported as an IDE message, not as an exception.
		if (!renamed)
			IdeMessageManagerAccess.printMessage(3, "Couldn't set name for EJB set");
	}
}
