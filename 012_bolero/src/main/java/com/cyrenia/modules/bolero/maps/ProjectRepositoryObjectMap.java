package com.cyrenia.modules.bolero.maps;

import com.cyrenia.modules.bolero.BoleroImport;
import com.cyrenia.modules.bolero.BoleroUtil;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;

public class ProjectRepositoryObjectMap extends AbstractMap {

	public String getName() {
		return "ProjectRepositoryObjectMap";
	}

	/**
	 * Resolves a reference by OID: skips Null references, reuses an object already built,
	 * otherwise parses its RO file.
	 */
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

		// Parse the refered object if it is not processed yet
		Object before = null;
		try {
			before = ObjectIndexMap.getObject(OID);			
		}
		catch (Exception gfe) {
			before = null;
		}

		// Both a missing and a null table entry count as not yet built.
		if (before == null) {
			// Get the object from the file
			String ROFileName = null;

			// get ROFile attribute from map
			try{
				ROFileName = ObjectIndexMap.getROFileFor(OID);
			} catch (Exception e1) {
				// The object is not in the index -- mark that it is out of the project
				BoleroUtil.createOutOfTheProjectObject(e);
				return mapData;
			}

			// Reference-only tags are left unmarked so the same OID can still be parsed into a
			// real object later.
			if(BoleroImport.parseXMLFile(ROFileName, mapData)) {
				// Realy parsed an object, not a RepositoryObject Tag
				// Mark it as processed
				if (!getShortNameForClassOfElement(e).equals("RepositoryObject") &&
					!getShortNameForClassOfElement(e).equals("TextDocument"))
					ObjectIndexMap.setObjectProcessed(OID);
			}
		}

		return mapData;
	}
}
