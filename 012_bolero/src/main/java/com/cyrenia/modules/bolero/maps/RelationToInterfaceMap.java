/*
 * Reuses RelationToClassMap's handling and changes only which relation elements count as links and
 * the map's name.
 */
package com.cyrenia.modules.bolero.maps;

import com.cyrenia.modules.bolero.BoleroUtil;

import java.util.Enumeration;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;

public class RelationToInterfaceMap extends RelationToClassMap {

	public RelationToInterfaceMap() {
		super();
	}

	/**
	 * Returns true as soon as any attribute name starts with "implementedInterfaces_" or
	 * "superInterfaces_", and false when there is no such attribute.
	 */
	protected boolean checkLinkAttribute(Element e) {
		for (Enumeration aAttrEnum = BoleroUtil.getAttributes(e); aAttrEnum.hasMoreElements();) {
			String aName = ((Attr) aAttrEnum.nextElement()).getName();
			if (aName.startsWith("implementedInterfaces_") ||
					aName.startsWith("superInterfaces_"))
				return true;
		}
		return false;
	}

	public String getName() {
		return "RelationToInterfaceMap";
	}

}
