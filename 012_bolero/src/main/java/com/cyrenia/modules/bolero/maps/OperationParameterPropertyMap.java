/*
 * Copies a parameter property element's tags onto the SciParameter carried as map data; any other
 * map data is reported at level 3 and passed through unchanged.
 */
package com.cyrenia.modules.bolero.maps;

import com.cyrenia.modules.bolero.BoleroImport;
import com.cyrenia.modules.bolero.BoleroUtil;
import com.cyrenia.openapi.sci.SciParameter;

import org.w3c.dom.Element;

/** 
 * This class maps properties of operation parameters
 */
public class OperationParameterPropertyMap extends AbstractMap {

	public String getName() {
		return "OperationParameterPropertyMap";
	}

	protected Object processElement(Element e, Object mapData) {

		if (mapData == null || !(mapData instanceof SciParameter)) {
			BoleroImport.printInformationMessage(3, "Trying to apply property for null or non-SciParameter object "+mapData);
			return mapData;
		}

		// The same parameter object is returned so later maps keep working on it.
		BoleroUtil.addTagsToSciParameter(e, (SciParameter)mapData);
	
		return mapData;
	}

}
