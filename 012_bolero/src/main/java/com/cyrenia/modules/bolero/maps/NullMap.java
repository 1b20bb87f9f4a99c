/*
 * A map that does nothing to an element: it offers no pre or post element map and hands the
 * incoming map data back unchanged.
 */
package com.cyrenia.modules.bolero.maps;

import org.w3c.dom.Element;

/** 
 * Do not do anything
 */
public class NullMap extends AbstractMap {

	public String getName() {
		return "NullMap";
	}
	
	public ElementMap getPostElementMap(Element e) {
		return null;
	}

	public ElementMap getPreElementMap(Element e) {
		return null;
	}

	protected Object processElement(Element e, Object mapData) {
		return mapData;
	}


}
