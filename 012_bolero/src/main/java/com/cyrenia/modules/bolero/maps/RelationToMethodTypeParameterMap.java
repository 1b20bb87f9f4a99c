/*
 * Records a method's type parameter as a text tag on the operation being imported. Relations
 * marked Null are skipped, and targets that are not operations are logged. The type parameter is
 * resolved by OID, or built from the element when the lookup throws. It must be a SciClass; its
 * name and bound tags are joined into one "name extends bound" string and added under the
 * methodTypeParameter tag.
 */
package com.cyrenia.modules.bolero.maps;

import com.cyrenia.modules.bolero.BoleroImport;
import com.cyrenia.modules.bolero.BoleroUtil;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciTagList;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;

public class RelationToMethodTypeParameterMap extends AbstractMap {

	public RelationToMethodTypeParameterMap() {
		super();
	}

	public String getName() {
		return "RelationToMethodTypeParameterMap";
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

		if (!(mapData instanceof SciOperation)) {
			// error cannot add MethodTypeParameter to non-operation item
			BoleroImport.printInformationMessage(3,
				"MethodTypeParameter relation for non-operation element for " + mapData);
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
		// The type parameter is expected as a SciClass carrying tags, not as a dedicated parameter
		// type; anything else is logged as an internal error.
		if (aObject instanceof SciClass) {
			SciOperation aMethod = (SciOperation) mapData;
			SciClass aParam = (SciClass) aObject;
			// For example, typeParameterName_0 "T" and extendedTypeName_0 "Number" produce the tag
			// value "T extends Number".
			String aContentResult = "";
			SciTagList aTags = ((SciElement) aParam).getTagList();
			aContentResult += aTags.getTagValue("typeParameterName_0");
			aContentResult += " extends ";
			aContentResult += aTags.getTagValue("extendedTypeName_0");
			// TODO add <...> if necessary
			BoleroUtil.addTag(aMethod, "methodTypeParameter", aContentResult);
		} else {
			BoleroImport.printInformationMessage(3,
				"Internal error: MethodTypeParameter found in the table is not instance of SciClass \"" + aObject
					+ "\"");
		}
		return mapData;
	}

}
