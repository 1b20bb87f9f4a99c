/*
 * Keeps a relationship that has no dedicated map by storing the whole element, serialised as XML,
 * as an "UnknownRelation" tag on the current model element. Data passes through unchanged, and a
 * missing or non-model target is only logged.
 */
package com.cyrenia.modules.bolero.maps;

import com.cyrenia.modules.bolero.BoleroImport;
import com.cyrenia.modules.bolero.BoleroUtil;
import com.cyrenia.openapi.sci.SciElement;

import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;

public class CopyRelationshipMap extends AbstractMap {
    public String getName() { return "CopyRelationshipMap";}

    protected Object processElement(Element e, Object mapData) {

        if (mapData != null && mapData instanceof SciElement) {
            BoleroUtil.addTag((SciElement) mapData, "UnknownRelation", toXml(e));
        } else {
            BoleroImport.printInformationMessage(3,
                    "Trying to save relation for null or non-SCI object " + mapData);
        }
        return mapData;
    }

    /**
     * The element as XML text, also for RepositoryObjectMap and ProjectListMap.
     */
    static String toXml(Element e) {
        try {
            // An identity transformer copies the element and its subtree to text as is; omitting
            // the declaration keeps the tag value a bare fragment.
            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            StringWriter w = new StringWriter();
            t.transform(new DOMSource(e), new StreamResult(w));
            return w.toString();
        } catch (TransformerException ex) {
            // On a transform failure the DOM node's own toString is stored instead, whose form
            // depends on the DOM implementation.
            return e.toString();
        }
    }
}
