/*
 * Exposes the rdbIdentifying property of ER relationship links and stores it under
 * internalIdentifying. A non-null value means identifying and null means not. The boolean forms
 * map true to an empty string and false to null, so setProperty(link, true) stores an empty
 * string.
 */
package com.cyrenia.modules.dbmodeling.erdiagram.impl.relationship;

import com.cyrenia.modules.dbmodeling.erdiagram.impl.ErConsistency;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;

public class RelationshipIdentifyingProperty extends RwiPropertyProviderAdapter {

	public RelationshipIdentifyingProperty() {
	}

	/**
	 * Any non-null string, even an empty one, asks ErConsistency whether the link may become
	 * identifying, while null asks whether it may stop being so. The cast relies on isApplicable
	 * having admitted only links.
	 */
	public boolean canSetProperty(RwiPropertyMap element, String propertyValue) {
		return ErConsistency.canSetIdentifying((RwiLink)element, propertyValue != null);
	}
	
	public boolean canSetProperty(RwiPropertyMap element, boolean propertyValue) {
		return canSetProperty(element, propertyValue ? "" : null);
	}
	
	public String getProperty(RwiPropertyMap element) {
		return element.getProperty("internalIdentifying");  
	}

	public String getPropertyName() {
		return "rdbIdentifying";
	}

	public boolean isApplicable(RwiPropertyMap element) {
		return element instanceof RwiLink && "erRelationship".equals(element.getProperty("$shapeType"));  		
	}
	
	public boolean isPropertyReadable(RwiPropertyMap element) {
		return true;
	}

	public boolean isPropertyWritable(RwiPropertyMap element) {
		return !element.hasProperty("$readOnly");  
	}

	public void setProperty(RwiPropertyMap element, String propertyValue) {
		// A change that ErConsistency refuses is silently dropped.
		if (canSetProperty(element, propertyValue))  {
			element.setProperty("internalIdentifying", propertyValue);
		}
	}
	
	public void setProperty(RwiPropertyMap element, boolean propertyValue) {
		setProperty(element, propertyValue ? "" : null);
	}
}
