/*
 * Reports whether a Java class node uses bean-managed persistence as "$ejbBeanManagedPersistence",
 * reading and writing the answer on the code class through EjbUtil. Presence is an empty string
 * and absence is null; only nodes that carry "$ejbBean" may change it.
 */
package com.cyrenia.modules.ejb.classdiagram.node;

import com.cyrenia.modules.ejbbase.EjbUtil;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;
import com.cyrenia.openapi.sci.SciClass;

public class BeanManagedProperty extends RwiPropertyProviderAdapter {
	public boolean canSetProperty(RwiPropertyMap element, String value) {
		return isPropertyWritable(element);
	}

	public String getProperty(RwiPropertyMap element) {
		return hasProperty(element) ? "" : null;
	}

	public String getPropertyName() {
		return "$ejbBeanManagedPersistence";
	}

	public boolean hasProperty(RwiPropertyMap element) {
		// Nothing is cached here; each read asks EjbUtil about the class behind the node.
		SciClass c = (SciClass) ((RwiNode)element).getCodeElement();
		return EjbUtil.isBeanManaged(c);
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
		// Null clears bean-managed persistence, and any other string, even an empty one, sets it.
		setProperty(element, value != null);
	}

	public void setProperty(RwiPropertyMap element, boolean value) {
		SciClass c = (SciClass) ((RwiNode)element).getCodeElement();
		EjbUtil.setBeanManaged(c, value);
	}
}
