/*
 * Presents container-managed persistence as the inverse of "$ejbBeanManagedPersistence" on Java
 * class nodes and stores nothing of its own. Reading negates the bean-managed flag, and writing
 * sets that flag to the opposite value; only bean nodes ("$ejbBean") may write.
 */
package com.cyrenia.modules.ejb.classdiagram.node;

import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;

public class ContainerManagedProperty extends RwiPropertyProviderAdapter {

	public boolean canSetProperty(RwiPropertyMap element, String value) {
		return isPropertyWritable(element);
	}

	public String getProperty(RwiPropertyMap element) {
		return hasProperty(element) ? "" : null;
	}

	public String getPropertyName() {
		return "$ejbContainerManagedPersistence";
	}

	public boolean hasProperty(RwiPropertyMap element) {
		// Any node without the bean-managed flag, including classes that are not beans, reads as
		// container-managed.
		return !element.hasProperty("$ejbBeanManagedPersistence");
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
		return element.hasProperty("$ejbBean");
	}

	public void setProperty(RwiPropertyMap element, String value) {
		setProperty(element, value != null);
	}

	public void setProperty(RwiPropertyMap element, boolean value) {
		// Setting container-managed to true writes false to bean-managed; for example, a null
		// value clears container-managed and turns bean-managed on.
		element.setProperty("$ejbBeanManagedPersistence", !value);
	}
}
