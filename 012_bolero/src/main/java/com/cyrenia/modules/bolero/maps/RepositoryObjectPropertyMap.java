/*
 * Copies an XML element's properties onto the current SciElement using
 * BoleroUtil.addTagsToSciElement. Null or non-SciElement data is reported and returned as is.
 */
package com.cyrenia.modules.bolero.maps;

import com.cyrenia.modules.bolero.BoleroImport;
import com.cyrenia.modules.bolero.BoleroUtil;
import com.cyrenia.openapi.sci.SciElement;

import org.w3c.dom.Element;

public class RepositoryObjectPropertyMap extends AbstractMap {

	public RepositoryObjectPropertyMap() {
		super();
	}

	public String getName() {
		return "RepositoryObjectPropertyMap";
	}

	/**
	 * @see com.cyrenia.modules.bolero.maps.ElementMap#processElement(Element, Object)
	 */
	protected Object processElement(Element e, Object mapData) {
		// A null mapData also fails the instanceof test, so both cases reach the message below.
		if (mapData != null && mapData instanceof SciElement) {
			BoleroUtil.addTagsToSciElement(e, (SciElement) mapData);
			return mapData;
		}
		// error cannot add property for not existing element
		BoleroImport.printInformationMessage(3, "Trying to apply property for null or non-SCI object " + mapData);
		return mapData;
	}
}
