/*
 * Creates a new class through the SCI factory for the "java" language for each mapped XML element.
 * It then records that class in ObjectIndexMap under the element's OID attribute. The same class
 * is returned as the map result.
 */
package com.cyrenia.modules.bolero.maps;

import com.cyrenia.modules.bolero.BoleroImport;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciFactory;
import com.cyrenia.openapi.sci.SciModel;
import com.cyrenia.openapi.sci.SciModelAccess;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;

public class TypeParameterMap extends AbstractMap {

    public String getName() {
        return "TypeParameterMap";
    }

    protected Object processElement(Element e, Object mapData) {
        SciClass sci = null;

        // create class
        SciModel sciModel = SciModelAccess.getModel();
        String scilanguage = "java";
        SciFactory sciFactory = sciModel.getFactory(scilanguage);
        try {
            sci = sciFactory.newClass();
            // The incoming mapData is discarded and replaced by the new class, which is what gets
            // indexed and returned.
            mapData = sci;
        } catch (Exception gfe) {
            BoleroImport.printInformationMessage(3,
                    "Internal Error: SCI Exception occured (class creation), see console window for stack trace");
            System.out.println("GenericFactoryException " + gfe.getMessage());
            gfe.printStackTrace();
            // On creation failure nothing is indexed and null is returned instead of a class.
            return null;
        }

        // Without an OID attribute the key stays null, and addObject is still called with it.
        String OID = null;
        Attr theAttr = e.getAttributeNode("OID");
        if (theAttr != null) {
            OID = theAttr.getValue();
        }

        ObjectIndexMap.addObject(OID, mapData);
        return mapData;
    }
}
