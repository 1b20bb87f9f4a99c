package com.cyrenia.modules.bolero.maps;

import org.w3c.dom.Element;

/**
 * A map for XML elements that should be ignored
 */
public class UnknownMap extends NullMap {
    public String getName() {
        return "UnknownMap";
    }

    /**
     * Child elements still receive the unchanged map data from the parent.
     */
    protected Object processElement(Element e, Object mapData) {
        //do nothing
        return mapData;
    }
}
