/*
 * Handles a relation from an operation to a parameter that is not pasted into the parameter list.
 * After the usual Null skip, operation check and OID lookup (or building the parameter from the
 * element when the lookup throws), only the parameter's tags are copied onto the operation.
 */
package com.cyrenia.modules.bolero.maps;

import com.cyrenia.modules.bolero.BoleroImport;
import com.cyrenia.modules.bolero.BoleroUtil;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciParameter;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;

public class RelationToImplicitParameterMap extends AbstractMap {

	public RelationToImplicitParameterMap() {
		super();
	}

	public String getName() {
		return "RelationToImplicitParameterMap";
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
			// error cannot add ImplicitParameter to non-operation item
			BoleroImport.printInformationMessage(3, "ImplicitParameter relation for non-operation element for "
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
		if (aObject instanceof SciParameter) {
			SciOperation aOperation = (SciOperation) mapData;
			// The final argument is false here, while the explicit-parameter map passes true and
			// also pastes the parameter itself.
			BoleroUtil.copyTagsFromParamToOperation((SciParameter) aObject, aOperation, false);
		} else {
			BoleroImport.printInformationMessage(3,
				"ImplicitParameter found in the table is not instance of SciParameter \"" + aObject + "\"");
		}
		return mapData;
	}

}
