/*
 * Handles one entry in a project's object list. Entries flagged Null or lacking an OID are
 * skipped, and the rest go through the inherited import of the referenced object.
 */
package com.cyrenia.modules.bolero.maps;

import com.cyrenia.modules.bolero.BoleroImport;
import com.cyrenia.modules.bolero.BoleroUtil;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;

public class ProjectListMap extends ProjectRepositoryObjectMap {
	protected Object processElement(Element e, Object mapData) {
		String Null = null;

		// Get only non-Null objects
		Attr theAttr = e.getAttributeNode("Null");
		if (theAttr != null)
			Null = theAttr.getValue();

		if (Null != null && Null.equalsIgnoreCase("true"))
			return mapData;		

		String OID = null;

		theAttr = e.getAttributeNode("OID");
		if (theAttr != null)
			OID = theAttr.getValue();

		if (OID== null || OID.length() < 1) {
			BoleroImport.printInformationMessage(3, "No OID defined for RepositoryObject "+e);
			return mapData;
		}

		mapData = super.processElement(e, mapData);

		// If that import did not mark the OID processed, the entry's XML is kept as an
		// ExternalDocument project property instead.
		if (!ObjectIndexMap.isObjectProcessed(OID)) {
			BoleroUtil.addProjectProperty("ExternalDocument", CopyRelationshipMap.toXml(e));
		}

		return mapData;
	}
}
