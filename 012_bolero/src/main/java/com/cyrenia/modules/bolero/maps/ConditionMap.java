/*
 * Turns a condition element into a new class from the Java factory, indexes it by the element's
 * OID and returns it as mapData for post children. Unlike ClassMap, it adds no tags and does not
 * file the class under a package.
 */
package com.cyrenia.modules.bolero.maps;

import com.cyrenia.modules.bolero.BoleroImport;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciFactory;
import com.cyrenia.openapi.sci.SciModel;
import com.cyrenia.openapi.sci.SciModelAccess;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;

public class ConditionMap extends AbstractMap {
    public String getName() { return "ConditionMap";}

    /**
     * Creates a plain class for the condition; on failure nothing is registered, null is returned.
     */
    protected Object processElement(Element e, Object mapData) {

        SciModel sciModel = SciModelAccess.getModel();
        SciFactory sciFactory = sciModel.getFactory("java");
        try {
            SciClass object = sciFactory.newClass();
            mapData = object;
        } catch (Exception gfe) {
            BoleroImport.printInformationMessage(3,
                    "Internal Error: SCI Exception occured (class creation), see console window for stack trace");
            System.out.println("GenericFactoryException " + gfe.getMessage());
            gfe.printStackTrace();
            return null;
        }

        // An element without an OID attribute is indexed under a null key.
        String OID = null;
        Attr theAttr = e.getAttributeNode("OID");
        if(theAttr != null)     OID = theAttr.getValue();

        // Registers the created class under the element's OID.
        ObjectIndexMap.addObject(OID, mapData);
        // Returning the new class, not the incoming data, is what post children of the condition
        // receive.
        return mapData;
    }
}
