/*
 * Adds an attribute, resolved by OID, to the class being imported. Null relations are ignored, and
 * non-class targets are logged and returned unchanged. If the lookup throws, the attribute is
 * built from the relation element. Only a SciAttribute result is pasted into the class; anything
 * else is logged.
 */
package com.cyrenia.modules.bolero.maps;

import com.cyrenia.modules.bolero.BoleroImport;
import com.cyrenia.modules.bolero.BoleroUtil;
import com.cyrenia.openapi.sci.SciAttribute;
import com.cyrenia.openapi.sci.SciClass;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;

public class RelationToFieldMap extends AbstractMap {

	public RelationToFieldMap() {
		super();
	}

	public String getName() {
		return "RelationToFieldMap";
	}

	protected Object processElement(Element e, Object mapData) {
		String aNullStr = null;
		Attr theAttr = e.getAttributeNode("Null");
		if (theAttr != null) {
			aNullStr = theAttr.getValue();
		}
		if (aNullStr != null && aNullStr.equalsIgnoreCase("true"))
			return mapData;

		String aOIDStr = null;
		theAttr = e.getAttributeNode("OID");
		if (theAttr != null) {
			aOIDStr = theAttr.getValue();
		}
		if (!(mapData instanceof SciClass)) {
			// error cannot add field to non-class item
			BoleroImport.printInformationMessage(3, "Field relation for non-class element for " + mapData);
			return mapData;
		}

		Object aObject = null;
		try {
			aObject = ObjectIndexMap.getObject(aOIDStr);
		} catch (Exception ex) {
			// create new- probably class does not exist in this project
			// so do not create all possible attributes
			aObject = BoleroUtil.createOutOfTheProjectObject(e);
		}
		// A null or differently typed lookup result fails this test, so nothing is pasted and the
		// class comes back as received.
		if (aObject instanceof SciAttribute) {
			SciClass aClass = (SciClass) mapData;
			aClass.paste((SciAttribute) aObject, null, false);
		} else {
			BoleroImport.printInformationMessage(3, "Attribute found in the table is not instance of SciAttribute");
		}
		return mapData;
	}
}
