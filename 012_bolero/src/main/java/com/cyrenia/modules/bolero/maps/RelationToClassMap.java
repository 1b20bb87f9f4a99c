/*
 * Turns a relation element that names a superclass into an inheritance link on the SCI class
 * carried as map data. The supplier is found by the element's OID in the object index. If it is
 * not built yet and the index lists its RO file, the inherited ProjectRepositoryObjectMap step
 * parses that file first. An OID missing from the index gets an out-of-project object from
 * BoleroUtil. The link then goes into the client's extends or implements list, depending on which
 * side is an interface.
 */
package com.cyrenia.modules.bolero.maps;

import com.cyrenia.modules.bolero.BoleroImport;
import com.cyrenia.modules.bolero.BoleroUtil;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciContainer;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciFactory;
import com.cyrenia.openapi.sci.SciInheritance;
import com.cyrenia.openapi.sci.SciInheritanceList;
import com.cyrenia.openapi.sci.SciModel;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.sci.SciReference;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;

public class RelationToClassMap extends ProjectRepositoryObjectMap {

	/**
	 * Only a non-empty superClass_0 attribute counts as a link; without one, the relation is just
	 * reported at level 1.
	 */
	protected boolean checkLinkAttribute (Element e) {
		String supClass = null;
		Attr theAttr = e.getAttributeNode("superClass_0");
		if (theAttr != null)
			supClass = theAttr.getValue();
		if (supClass != null && supClass.length() > 0)
			return true;
		else
			return false;
	}

	public String getName() {
		return "RelationToClassMap";
	}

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

		boolean process = checkLinkAttribute(e);

		if (process) {
			if (!(mapData instanceof SciClass)) {
				BoleroImport.printInformationMessage(3, "Superclass/interface relation for non-class element "+mapData);
				return mapData;
			}

			Object before = null;
			try {
				before = ObjectIndexMap.getObject(OID);
			} catch (Exception gfe) {
				String ROFileName = null;
				try {
					ROFileName = ObjectIndexMap.getROFileFor(OID);
				} catch (Exception e1) {
				}
				if (ROFileName != null) {
					// After the RO file is parsed, the supplier must be in the object table; if
					// parsing did not register it, the link is abandoned.
					super.processElement(e, mapData);
					try {
						before = ObjectIndexMap.getObject(OID);
					} catch (Exception g) {
						BoleroImport.printInformationMessage(3, "Internal Error: after parsing SciObject is not defined for OID "+OID);
						return mapData;
					}
				} else {
					before = BoleroUtil.createOutOfTheProjectObject(e);
				}
			}
			// A supplier that is not a SciClass gets no link, only a report.
			if (before instanceof SciClass) {
				SciClass client = (SciClass)mapData;
				SciClass supplier = (SciClass)before;
				
				SciModel sciModel = SciModelAccess.getModel();
				SciFactory sciFactory = sciModel.getFactory("java");

				SciInheritance inheritance = sciFactory.newInheritance();
				SciInheritanceList inhList;
				// property 8: the element is an interface
				if (((SciElement)supplier).hasProperty(8)) {
					if (((SciElement)client).hasProperty(8))
						inhList = client.getExtendsList();
					else
						inhList = client.getImplementsList();
				} else {
					if (((SciElement)client).hasProperty(8)) {
						BoleroImport.printInformationMessage(3, "Generalization link from interface to class");
						return mapData;
					}
					inhList = client.getExtendsList();
				}
				((SciReference)inheritance).setReferencedElement(supplier);
				((SciContainer)inhList).paste(inheritance, null, false);
			} else  // Parsed RO wasn't SciClass instance
				BoleroImport.printInformationMessage(3, ("Superclass found in the table is not instance of SciClass: "+(before == null? "null" : before.toString())));
		}  // relation link to unknown class
		else
			BoleroImport.printInformationMessage(1, "Unknown relation to class or interface ["+e+"]");

		return mapData;
	}
}
