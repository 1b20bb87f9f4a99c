/*
 * Maps RepositoryObject children before processing by their short class name, so a method object
 * looks up "BodyMap.Method"; data passes through unchanged.
 */
package com.cyrenia.modules.bolero.maps;

import org.w3c.dom.Element;

public class BodyMap extends AbstractMap {
    public String getName() { return "BodyMap";}

    public ElementMap getPreElementMap(Element e) {
        if(e.getTagName().equals("RepositoryObject")) {
            return getMapFor(this, getShortNameForClassOfElement(e));
        }
        else
            return null;
    }
}
