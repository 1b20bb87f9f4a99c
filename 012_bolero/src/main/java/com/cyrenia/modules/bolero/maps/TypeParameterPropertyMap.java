/*
 * Copies all tags from an XML element onto the SciClass passed in as mapData, returning that
 * object unchanged.
 */
package com.cyrenia.modules.bolero.maps;

import com.cyrenia.modules.bolero.BoleroImport;
import com.cyrenia.modules.bolero.BoleroUtil;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciElement;

import org.w3c.dom.Element;

public class TypeParameterPropertyMap extends AbstractMap {

    public String getName() {
        return "TypeParameterPropertyMap";
    }

    protected Object processElement(Element e, Object mapData) {
        // A null or non-SciClass input only triggers an internal-error message and is still
        // returned as is.
        if (mapData != null && (mapData instanceof SciClass)) {
            BoleroUtil.addAllTags(e, (SciElement) mapData);
            return mapData;
        }
        BoleroImport.printInformationMessage(3,
                "Internal Error: Trying to apply property for null or non-SciClass object " + mapData);
        return mapData;
    }
}
