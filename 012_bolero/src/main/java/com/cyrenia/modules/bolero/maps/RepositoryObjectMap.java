/*
 * Keeps a relation it has no specific handling for by storing the relation's XML, produced by
 * CopyRelationshipMap.toXml, as an UnknownRelation tag on the current element.
 */
package com.cyrenia.modules.bolero.maps;

import com.cyrenia.modules.bolero.BoleroUtil;
import com.cyrenia.openapi.sci.SciElement;

import org.w3c.dom.Element;

public class RepositoryObjectMap extends UnknownMap {

	public RepositoryObjectMap() {
		super();
	}

	public String getName() {
		return "RepositoryObjectMap";
	}

	protected Object processElement(Element e, Object mapData) {
		// Data that is null or not a SciElement passes through with no tag and, unlike the
		// property maps, no message.
		if (mapData != null && mapData instanceof SciElement) {
			// keep the unknown relation as a tag on the element
			BoleroUtil.addTag((SciElement) mapData, "UnknownRelation", CopyRelationshipMap.toXml(e));
			return mapData;
		} else
			return mapData;
	}
}
