/*
 * Adds an operation, found by OID, to the class being imported. Relations marked Null="true" are
 * skipped, and non-class targets are logged and returned unchanged. If the lookup throws, the
 * operation is built from the element. Only a SciOperation result is pasted; other results are
 * logged.
 */
package com.cyrenia.modules.bolero.maps;

import com.cyrenia.modules.bolero.BoleroImport;
import com.cyrenia.modules.bolero.BoleroUtil;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciOperation;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;

public class RelationToMethodMap extends AbstractMap {

	public RelationToMethodMap() {
		super();
	}

	public String getName() {
		return "RelationToMethodMap";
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
			// error cannot add method to non-class item
			BoleroImport.printInformationMessage(3, "Method relation for non-class element for " + mapData);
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
		// Null or wrongly typed lookup results end up in the else branch, so the class never
		// receives a non-operation member here.
		if (aObject instanceof SciOperation) {
			SciClass aClass = (SciClass) mapData;
			aClass.paste((SciOperation) aObject, null, false);
		} else {
			BoleroImport.printInformationMessage(3, "Method found in the table is not instance of SciOperation");
		}
		return mapData;
	}
}
