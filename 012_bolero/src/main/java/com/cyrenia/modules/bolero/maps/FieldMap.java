/*
 * Creates a model attribute for a field element, copies the element's tags onto it, indexes it by
 * OID and hands it to post children as their mapData.
 */
package com.cyrenia.modules.bolero.maps;

import com.cyrenia.modules.bolero.BoleroUtil;
import com.cyrenia.openapi.sci.SciAttribute;
import com.cyrenia.openapi.sci.SciFactory;
import com.cyrenia.openapi.sci.SciModel;
import com.cyrenia.openapi.sci.SciModelAccess;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;

public class FieldMap extends AbstractMap {

    public String getName() { return "FieldMap";}

    protected Object processElement(Element e, Object mapData) {

        SciModel sciModel = SciModelAccess.getModel();
        SciFactory sciFactory = sciModel.getFactory("java");
        try {
            SciAttribute attr = sciFactory.newAttribute();

            BoleroUtil.addTagsToSciElement(e, attr);

            mapData = attr;

        } catch (Exception gfe) {
            // Failure is only printed to the console, with no information message, and returns
            // null so post children get null.
            System.out.println("GenericFactoryException " + gfe.getMessage());
            gfe.printStackTrace();
            return null;
        }

        // A missing OID attribute gives a null key.
        String OID = null;
        Attr theAttr = e.getAttributeNode("OID");
        if(theAttr != null)     OID = theAttr.getValue();

        // Registers the created attribute under the element's OID.
        ObjectIndexMap.addObject(OID, mapData);

        return mapData;
    }
}
