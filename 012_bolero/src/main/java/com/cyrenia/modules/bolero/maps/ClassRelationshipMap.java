/*
 * Handles a relationship element by looking up a map for its own short class name, e.g.
 * "ClassRelationshipMap.Class", and running that map over the same element with unchanged mapData;
 * the element is ignored when its Null attribute is "true".
 */
package com.cyrenia.modules.bolero.maps;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;

public class ClassRelationshipMap extends AbstractMap {
    public String getName() { return "ClassRelationshipMap";}

    protected Object processElement(Element e, Object mapData) {

        String Null = null;
        Attr theAttr = e.getAttributeNode("Null");
        if(theAttr != null)     Null = theAttr.getValue();


        if( (Null!=null && Null.equalsIgnoreCase("true"))) {

            // ignore
        }
        else {
            ElementMap map = getMapFor(this, getShortNameForClassOfElement(e));
        
            if(map != null) {
                map.mapElement(e, mapData);
            }
        }


        return mapData;
    }


}
