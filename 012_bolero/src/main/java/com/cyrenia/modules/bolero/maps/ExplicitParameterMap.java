/*
 * Creates a model parameter for a parameter element and indexes it by the element's OID. The
 * parameter becomes mapData, so post children act on it. No tags from the element are copied here.
 */
package com.cyrenia.modules.bolero.maps;

import com.cyrenia.modules.bolero.BoleroImport;
import com.cyrenia.openapi.sci.SciFactory;
import com.cyrenia.openapi.sci.SciModel;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.sci.SciParameter;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;

public class ExplicitParameterMap extends AbstractMap {
    public String getName() { return "ExplicitParameterMap";}

    /**
     * On factory failure nothing is indexed under this OID and null is returned.
     */
    protected Object processElement(Element e, Object mapData) {

        SciModel sciModel = SciModelAccess.getModel();
        SciFactory sciFactory = sciModel.getFactory("java");
        try {
            SciParameter param = sciFactory.newParameter();

            mapData = param;

        } catch (Exception gfe) {
            BoleroImport.printInformationMessage(3,
                    "Internal Error: SCI Exception occured (parameter creation), see console window for stack trace");
            System.out.println("GenericFactoryException " + gfe.getMessage());
            gfe.printStackTrace();
            return null;
        }

        // A missing OID attribute leaves the key null, and that null key is still passed to the
        // index.
        String OID = null;
        Attr theAttr = e.getAttributeNode("OID");
        if(theAttr != null)     OID = theAttr.getValue();

        ObjectIndexMap.addObject(OID, mapData);

        // ImplicitParameterMap reuses this method unchanged.
        return mapData;
    }
}
