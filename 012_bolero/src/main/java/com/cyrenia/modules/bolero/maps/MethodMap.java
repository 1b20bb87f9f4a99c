/*
 * Creates a model operation for a method element, copies the element's tags onto it, indexes it by
 * OID and returns it so post children attach to it.
 */
package com.cyrenia.modules.bolero.maps;

import com.cyrenia.modules.bolero.BoleroImport;
import com.cyrenia.modules.bolero.BoleroUtil;
import com.cyrenia.openapi.sci.SciFactory;
import com.cyrenia.openapi.sci.SciModel;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.sci.SciOperation;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;

public class MethodMap extends AbstractMap {
    public String getName() { return "MethodMap";}

    /**
     * Operation creation and tagging share one try; if either throws, nothing is registered
     * and null is returned.
     */
    protected Object processElement(Element e, Object mapData) {
        // The Java factory of the shared model is fetched anew on each call.
        SciModel sciModel = SciModelAccess.getModel();
        SciFactory sciFactory = sciModel.getFactory("java");
        try {
            SciOperation oper = sciFactory.newOperation();
            BoleroUtil.addTagsToSciElement(e, oper);
            mapData = oper;
        } catch (Exception gfe) {
            BoleroImport.printInformationMessage(3,
                    "Internal Error: SCI Exception occured (method creation), see console window for stack trace");
            System.out.println("GenericFactoryException " + gfe.getMessage());
            gfe.printStackTrace();
            return null;
        }

        String OID = null;
        Attr theAttr = e.getAttributeNode("OID");
        if(theAttr != null)     OID = theAttr.getValue();

        // A null OID is still passed as the key.
        ObjectIndexMap.addObject(OID, mapData);

        // Returning the operation rather than the incoming mapData is what lets post children of
        // the method act on it.
        return mapData;
    }
}
