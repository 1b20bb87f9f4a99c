/*
 * Contract between maps: a name for key prefixes, mapping of one element, and selection of maps
 * for its children.
 */
package com.cyrenia.modules.bolero.maps;

import org.w3c.dom.Element;

public interface ElementMap {
    
    public String getName();

    Object mapElement(Element e, Object element);
    ElementMap getPreElementMap(Element e);
    ElementMap getPostElementMap(Element e);
}
