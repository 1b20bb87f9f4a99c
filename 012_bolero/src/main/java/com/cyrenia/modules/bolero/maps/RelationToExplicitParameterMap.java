/*
 * Attaches a parameter, found by OID, to the operation being imported. Relations marked
 * Null="true" are skipped, and targets that are not operations are logged and left unchanged. If
 * the lookup throws, the parameter is built from the XML element. The parameter is pasted into the
 * operation's parameter list, and its tags are copied onto the operation with the flag set to
 * true.
 */
package com.cyrenia.modules.bolero.maps;

import com.cyrenia.modules.bolero.BoleroImport;
import com.cyrenia.modules.bolero.BoleroUtil;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciParameter;
import com.cyrenia.openapi.sci.SciParameterList;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;

public class RelationToExplicitParameterMap extends AbstractMap {

	public RelationToExplicitParameterMap() {
		super();
	}

	public String getName() {
		return "RelationToExplicitParameterMap";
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
			// error cannot add ExplicitParameter to non-operation item
			BoleroImport.printInformationMessage(3, "ExplicitParameter relation for non-operation element for "
				+ mapData);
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
		// A lookup result that is not a SciParameter, including null, is only logged, and the
		// operation is left unchanged.
		if (aObject instanceof SciParameter) {
			SciOperation aOperation = (SciOperation) mapData;
			SciParameterList aParameterList = aOperation.getParameterList();
			// Unlike the implicit-parameter map, this pastes the parameter into the list before
			// copying its tags with the flag true.
			aParameterList.paste((SciParameter) aObject, null, false);
			BoleroUtil.copyTagsFromParamToOperation((SciParameter) aObject, aOperation, true);
		} else {
			BoleroImport.printInformationMessage(3,
				"ExplicitParameter found in the table is not instance of SciParameter \"" + aObject + "\"");
		}
		return mapData;
	}

}
