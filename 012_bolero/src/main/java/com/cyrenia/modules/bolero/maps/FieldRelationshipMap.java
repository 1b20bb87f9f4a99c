/*
 * Routes a field relationship. RepositoryObject children are mapped before processing by short
 * class name, e.g. "FieldRelationshipMap.Field". Unless the element's Null attribute is "true",
 * the element itself is also run through the map found for its own short class name.
 */
package com.cyrenia.modules.bolero.maps;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;

public class FieldRelationshipMap extends AbstractMap {
    public String getName() { return "FieldRelationshipMap";}

    public ElementMap getPreElementMap(Element e) {
        if(e.getTagName().equals("RepositoryObject")) {
            return getMapFor(this, getShortNameForClassOfElement(e));
        }
        else
            return null;
    }

    protected Object processElement(Element e, Object mapData) {

        String Null = null;
        Attr theAttr = e.getAttributeNode("Null");
        if(theAttr != null)     Null = theAttr.getValue();


        if((Null!=null && Null.equalsIgnoreCase("true"))) {
            // ignore
        }
        else {
            // The chosen map walks this element's children too, in addition to this map's own
            // passes.
            ElementMap map = getMapFor(this, getShortNameForClassOfElement(e));

            if(map != null) {
                map.mapElement(e, mapData);
            }
        }

        return mapData;
    }
}
