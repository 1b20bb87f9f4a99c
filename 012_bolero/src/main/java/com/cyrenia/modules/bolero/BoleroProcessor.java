/*
 * Looks up the element map that Bolero2SciMap assigns to a parsed document's root and lets it map
 * the element; returns false only when no such map exists.
 */
package com.cyrenia.modules.bolero;

import com.cyrenia.modules.bolero.maps.Bolero2SciMap;
import com.cyrenia.modules.bolero.maps.ElementMap;

import org.w3c.dom.Element;

public class BoleroProcessor {

    public static boolean processElement( Element element, Object mapData ) {
        ElementMap docMap = new Bolero2SciMap();
        ElementMap map = docMap.getPostElementMap( element );

        if (map != null) {
	        map.mapElement( element, mapData );
	        return true;
        }

		return false;
    }
}
