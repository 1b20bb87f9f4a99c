/*
 * Supplies a tag-based "$RemoteInterface" property for attribute members that carry "EJB-REF", and
 * defaults it to the name of the referenced bean's remote interface. To find the default, it
 * resolves the member's "$associates" class name in the Java model, takes the EJB set of that
 * class as implementation class, and reads the set's class held under javax.ejb.EJBObject. Writing
 * is allowed unless the element has "$readOnly".
 */
package com.cyrenia.modules.ejb.classdiagram.member;

import com.cyrenia.modules.ejb.classdiagram.TagPropertyProvider;
import com.cyrenia.modules.ejbbase.EjbSet;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciModelAccess;

public class RemoteInterfaceProperty extends TagPropertyProvider {
	public boolean canSetProperty(RwiPropertyMap element, String propertyValue) {
		return !element.hasProperty("$readOnly");
	}

	public String getDefaultValue(RwiPropertyMap element) {
		RwiMember member = (RwiMember) element;
		String referenceImplClassName = ((RwiPropertyMap) member).getProperty("$associates");
		// A null class name, an unknown class or a missing interface class each fall through to a
		// null default.
		if (referenceImplClassName != null) {
			SciClass referenceImplClass = SciModelAccess.getModel().findClass("java", referenceImplClassName);
			if (referenceImplClass != null) {
				EjbSet set = EjbSet.getByComponent(referenceImplClass, "ImplementationClass");
				SciClass classInterface = set.getSciClass("javax.ejb.EJBObject");

				if (classInterface != null) {
					return ((SciElement) classInterface).getName();
				}
			}
		}
		return null;
	}

	public String getPropertyName() {
		return "$RemoteInterface";
	}

	public boolean isApplicable(RwiPropertyMap rwiElement) {
		return (rwiElement instanceof RwiMember) &&
				"Attribute".equals(rwiElement.getProperty("$shapeType")) &&
				((RwiMember) rwiElement).hasProperty("EJB-REF");
	}

	public boolean isPropertyReadable(RwiPropertyMap element) {
		return true;
	}

	public boolean isPropertyWritable(RwiPropertyMap element) {
		return !element.hasProperty("$readOnly");
	}
}
