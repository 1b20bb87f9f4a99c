/*
 * Creates a Java class in the model for a class element, files it under the package the element
 * resides in, copies the element's tags onto it and indexes it by OID. The class then becomes the
 * mapData for post children, so later children attach to it. setClassProperties is the hook
 * InterfaceMap uses to adjust the class before it is filed.
 */
package com.cyrenia.modules.bolero.maps;

import com.cyrenia.modules.bolero.BoleroImport;
import com.cyrenia.modules.bolero.BoleroUtil;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciFactory;
import com.cyrenia.openapi.sci.SciModel;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.sci.SciPackage;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;

public class ClassMap extends AbstractMap {
    public String getName() { return "ClassMap";}

    public ElementMap getPreElementMap(Element e) {
        // A Relationship child whose Class names a package is mapped before processing under
        // "ClassMap.Package"; other children follow the default RepositoryObject rule.
        if(e.getTagName().equals("Relationship") && getShortNameForClassOfElement(e).equals("Package")) {
            return getMapFor(this, "Package");
        }
        else {
            return super.getPreElementMap(e);
        }
    }

    protected Object processElement(Element e, Object mapData) {

        SciModel sciModel = SciModelAccess.getModel();
        SciFactory sciFactory = sciModel.getFactory("java");
        // If creation fails, nothing is registered and null is returned.
        SciClass cls = null;
        try {
            cls = sciFactory.newClass();
            setClassProperties(cls);
        } catch (Exception gfe) {
            BoleroImport.printInformationMessage(3,
                    "Internal Error: SCI Exception occured (class creation), see console window for stack trace");
            System.out.println("GenericFactoryException " + gfe.getMessage());
            gfe.printStackTrace();
            return null;
        }

        if (cls != null) {
            try {
                SciPackage sciPackage = BoleroUtil.findResidingPackageFor(e);
                // Without a residing package the class is neither cached nor indexed, and the
                // incoming mapData is returned.
                if (sciPackage == null) {
                    BoleroImport.printInformationMessage(3,"Internal Error: Null residing package for a class");
                    return mapData;
                }
                BoleroImport.addCashedClass(cls, sciPackage);
                BoleroUtil.addTagsToSciElement(e, cls);

                // From here on post children receive the new class instead of the parent's data.
                mapData = cls;

            } catch (Exception gfe) {
                // If caching or tagging throws, mapData stays as received but the class is still
                // indexed below.
                BoleroImport.printInformationMessage(3,
                        "Internal Error: SCI Exception occured (class pasting), see console window for stack trace");
                System.out.println("GenericFactoryException " + gfe.getMessage());
                gfe.printStackTrace();
            }
        }

        String OID = null;
        Attr theAttr = e.getAttributeNode("OID");
        if(theAttr != null)     OID = theAttr.getValue();

        // Registers cls even when its OID is null.
        ObjectIndexMap.addObject(OID, cls);
        return mapData;
    }

    /**
     * Adds the base tag with an empty value; InterfaceMap's override calls this so interfaces
     * carry the tag too.
     */
    protected void setClassProperties(SciClass cls) {
        BoleroUtil.addTag(cls, "Bolero", "");
    }
}
