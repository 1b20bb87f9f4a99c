/*
 * Offers a "$applyEjbPattern" choice on every element, read as "Entity Bean", "Session Bean" or
 * "none" from the "$ejbEntity" and "$ejbSession" flags. Choosing a pattern hands the element to
 * EjbUtil, which applies the entity or session bean pattern.
 */
package com.cyrenia.modules.ejb.classdiagram.node;

import com.cyrenia.modules.ejbbase.EjbUtil;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;

public class ApplyEJBPatternProperty extends RwiPropertyProviderAdapter {
	private String NONE = "none";
	private String ENTITY = "Entity Bean"; 
	private String SESSION = "Session Bean";

	public boolean canSetProperty(RwiPropertyMap element, String propertyValue) {
		return !element.hasProperty("$readOnly");
	}

	public String getProperty(RwiPropertyMap element) {
		// Entity is tested first, so an element with both flags reports Entity Bean.
		if (element.hasProperty("$ejbEntity")) {
			return ENTITY;
		} else if (element.hasProperty("$ejbSession")) {
			return SESSION;
		}
		return NONE;
	}

	public String getPropertyName() {
		return "$applyEjbPattern";
	}

	public boolean isApplicable(RwiPropertyMap rwiElement) {
		return true;
	}

	public boolean isPropertyReadable(RwiPropertyMap element) {
		return true;
	}

	public boolean isPropertyWritable(RwiPropertyMap element) {
		return !element.hasProperty("$readOnly");
	}

	public void setProperty(RwiPropertyMap element, String propertyValue) {
		// Choosing "none" changes nothing; any value other than "none" or "Entity Bean" applies
		// the session pattern.
		if (propertyValue.equals(NONE))
			return;
		if (propertyValue.equals(ENTITY)) {
			EjbUtil.applyEntityBeanToClass((RwiElement) element);
		} else {
			EjbUtil.applySessionBeanToClass((RwiElement) element);
		}
	}
}
