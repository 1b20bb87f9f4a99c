package com.cyrenia.modules.bolero.maps;

import com.cyrenia.modules.bolero.BoleroImport;
import com.cyrenia.modules.bolero.BoleroUtil;
import com.cyrenia.openapi.sci.SciElement;

import org.w3c.dom.Element;

public class CopyRelationshipMap extends AbstractMap {
    public String getName() { return "CopyRelationshipMap";}

    /**
     * Keeps an unmapped relation as a text tag on the current model element.
     */
    protected Object processElement(Element e, Object mapData) {

        if (mapData != null && mapData instanceof SciElement) {
            BoleroUtil.addTag((SciElement) mapData, "UnknownRelation", e.toString());
        } else {
            BoleroImport.printInformationMessage(3,
                    "Trying to save relation for null or non-SCI object " + mapData);
        }
        return mapData;
    }
}
