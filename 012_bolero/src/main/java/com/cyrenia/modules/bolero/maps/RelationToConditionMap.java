/*
 * Turns a relation element that points at a condition object into a Precondition or Postcondition
 * tag on the element being imported. processElement skips relations marked Null, requires the
 * incoming data to be a SciElement, and resolves the condition by its OID through ObjectIndexMap.
 * If the lookup throws, it builds the condition from the XML element instead. The condition's
 * predicate and exception tags are joined into one string, and getPrefix picks the tag name from
 * the relation's attribute names. The incoming data is returned in every case and is changed only
 * through the added tag.
 */
package com.cyrenia.modules.bolero.maps;

import com.cyrenia.modules.bolero.BoleroImport;
import com.cyrenia.modules.bolero.BoleroUtil;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciTagList;

import java.util.Enumeration;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;

public class RelationToConditionMap extends AbstractMap {

	public RelationToConditionMap() {
		super();
	}

	public String getName() {
		return "RelationToConditionMap";
	}

	/**
	 * Checks attributes in enumeration order and returns on the first name starting with
	 * "precondition" or "postcondition". If both kinds are present, whichever comes first decides;
	 * if neither is present, the result is null.
	 */
	private String getPrefix(Element e) {
		Enumeration aEnum = BoleroUtil.getAttributes(e);
		while (aEnum.hasMoreElements()) {
			String aThisStr = ((Attr) aEnum.nextElement()).getName();
			if (aThisStr.startsWith("precondition"))
				return "pre";
			if (aThisStr.startsWith("postcondition"))
				return "post";
		}
		return null;
	}

	protected Object processElement(Element e, Object mapData) {
		String aNullStr = null;
		Attr theAttr = e.getAttributeNode("Null");
		if (theAttr != null) {
			aNullStr = theAttr.getValue();
		}
		// Null="true", in any letter case, means the relation points at nothing, so the element is
		// returned untouched.
		if (aNullStr != null && aNullStr.equalsIgnoreCase("true"))
			return mapData;

		String aOIDStr = null;
		theAttr = e.getAttributeNode("OID");
		if (theAttr != null) {
			aOIDStr = theAttr.getValue();
		}

		if (!(mapData instanceof SciElement)) {
			// error cannot add condition to non-element item
			BoleroImport.printInformationMessage(3, "Condition relation for non-SCIelement for " + mapData);
			return mapData;
		}

		Object aObject = null;
		try {
			// Any exception from the lookup, not only a missing entry, falls through to building
			// the object from the relation element.
			aObject = ObjectIndexMap.getObject(aOIDStr);
		} catch (Exception ex) {
			// create new- probably class does not exist in this project
			// so do not create all possible attributes
			aObject = BoleroUtil.createOutOfTheProjectObject(e);
		}
		if (aObject instanceof SciClass) {
			SciElement aElement = (SciElement) mapData;
			SciClass aCondition = (SciClass) aObject;
			// For example, Predicate_0 "x > 0" and exception_0 "IllegalStateException" give "x > 0
			// else throw IllegalStateException".
			String aContentResult = "";
			SciTagList aTags = ((SciElement) aCondition).getTagList();
			aContentResult += aTags.getTagValue("Predicate_0");
			aContentResult += " else throw ";
			aContentResult += aTags.getTagValue("exception_0");
			// TODO add <...> if necessary
			String aPrefix = getPrefix(e);
			// The content is already built at this point, but without a pre or post marker no tag
			// is added.
			if (aPrefix == null) {
				// error neither a pre nor a post condition attribute found
				BoleroImport.printInformationMessage(3,
					"Relation to Condition doesn't sepcify exactly either pre or post condition it is");
				return mapData;
			}
			String aTagName;
			if (aPrefix.equals("pre"))
				aTagName = "Precondition";
			else
				aTagName = "Postcondition";
			// if post then Postcondition else Precondition
			BoleroUtil.addTag(aElement, aTagName, aContentResult);
		} else {
			BoleroImport.printInformationMessage(3, "Internal error: Condition found in the table is not instance of SciClass \""
				+ aObject + "\"");
		}
		return mapData;

	}
}
