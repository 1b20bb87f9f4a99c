/*
 * Records a class's type parameter as a typeParameter tag on the class being imported. It follows
 * the same steps as the other relation maps: skip Null relations, require a SciClass target, and
 * resolve the referenced object by OID, building it from the element when the lookup throws. The
 * referenced SciClass's name and bound tags are then combined into one string.
 */
package com.cyrenia.modules.bolero.maps;

import com.cyrenia.modules.bolero.BoleroImport;
import com.cyrenia.modules.bolero.BoleroUtil;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciTagList;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;

public class RelationToTypeParameterMap extends AbstractMap {

	public RelationToTypeParameterMap() {
		super();
	}

	public String getName() {
		return "RelationToTypeParameterMap";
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
			// error cannot add TypeParameter to non-class item
			BoleroImport.printInformationMessage(3, "TypeParameter relation for non-class element for " + mapData);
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
		// Both the owner and the type parameter are SciClass here, so a referenced object of any
		// other type is only reported.
		if (aObject instanceof SciClass) {
			SciClass aClass = (SciClass) mapData;
			SciClass aParam = (SciClass) aObject;
			String aContentResult = "";
			SciTagList aTags = ((SciElement) aParam).getTagList();
			// Reads name_0, whereas the method variant reads typeParameterName_0. For example, "E"
			// and "Comparable" give "E extends Comparable".
			aContentResult += aTags.getTagValue("name_0");
			aContentResult += " extends ";
			aContentResult += aTags.getTagValue("extendedTypeName_0");
			// TODO add <...> if necessary
			BoleroUtil.addTag(aClass, "typeParameter", aContentResult);
		} else {
			BoleroImport.printInformationMessage(3,
				"Internal error: TypeParameter found in the table is not instance of SciClass \"" + aObject + "\"");
		}
		return mapData;
	}
}
