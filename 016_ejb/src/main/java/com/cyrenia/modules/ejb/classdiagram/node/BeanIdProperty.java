/*
 * Provides a tag-based "$ejbBeanIdentifier" on nodes flagged "$ejbBean"; it defaults to the node's
 * "$name" and is writable unless the element has "$readOnly".
 */
package com.cyrenia.modules.ejb.classdiagram.node;

import com.cyrenia.modules.ejb.classdiagram.TagPropertyProvider;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

public class BeanIdProperty extends TagPropertyProvider {
	public boolean canSetProperty(RwiPropertyMap element, String propertyValue) {
		return !element.hasProperty("$readOnly");
	}

	public String getDefaultValue(RwiPropertyMap element) {
		// The default follows the node's current "$name" value instead of a fixed string.
		return element.getProperty("$name");
	}

	public String getPropertyName() {
		return "$ejbBeanIdentifier";
	}

	public boolean isApplicable(RwiPropertyMap rwiElement) {
		return (rwiElement instanceof RwiNode) && rwiElement.hasProperty("$ejbBean");
	}

	public boolean isPropertyReadable(RwiPropertyMap element) {
		return true;
	}

	public boolean isPropertyWritable(RwiPropertyMap element) {
		return !element.hasProperty("$readOnly");
	}
}
