/*
 * Creates an interface the same way ClassMap creates a class, but sets property 8 on it before the
 * shared tag is added.
 */
package com.cyrenia.modules.bolero.maps;

import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciElement;

public class InterfaceMap extends ClassMap {
    public String getName() { return "InterfaceMap";}

    protected void setClassProperties(SciClass cls) {
        ((SciElement)cls).setProperty(8, true); 
        super.setClassProperties(cls);

    }
}
