/*
 * Computes the read-only "$ejbRole" of a Java class node from its code class through
 * EjbUtil.ejbRole, which yields null for classes with no EJB role. It also acts as a lazy trigger:
 * the first time any class yields a role, the owning ClassDiagram registers its remaining
 * providers, and a flag stops any further registration.
 */
package com.cyrenia.modules.ejb.classdiagram.node;

import com.cyrenia.modules.ejb.classdiagram.ClassDiagram;
import com.cyrenia.modules.ejbbase.EjbUtil;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;
import com.cyrenia.openapi.sci.SciClass;

public class EjbRoleProperty extends RwiPropertyProviderAdapter {

	/**
	 * The diagram whose registerAll is called when the first EJB role is found.
	 */
	private ClassDiagram myClassDiagram;

	public EjbRoleProperty(ClassDiagram cd) {
		myClassDiagram = cd;
	}

	/**
	 * Set once and never reset, so registerAll runs at most once for each instance of this
	 * provider.
	 */
	private boolean myAlreadyLoaded = false;

	public boolean canSetProperty(RwiPropertyMap element, String propertyValue) {
		return false;
	}

	public String getProperty(RwiPropertyMap element) {
		RwiNode node = (RwiNode) element;
		SciClass cls = (SciClass) ((RwiElement) node).getCodeElement();
		String role = EjbUtil.ejbRole(cls);
		// the first EJB class found triggers registration of the remaining providers
		if (!myAlreadyLoaded && (role != null)) {
			myClassDiagram.registerAll();
			myAlreadyLoaded = true;
		}
		return role;
	}

	public String getPropertyName() {
		return "$ejbRole";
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
