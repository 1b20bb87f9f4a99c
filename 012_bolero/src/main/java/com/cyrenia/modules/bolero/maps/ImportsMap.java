/*
 * Records an import on the model element received as mapData: the first importedPackages_ or
 * importedTypes_ attribute yields a package-wide or single-type import, stored as an "Imports"
 * tag. A key loaded from the element overrides the attribute value when it has a name. Without a
 * usable import, the element's text goes into a "Reference" tag.
 */
package com.cyrenia.modules.bolero.maps;

import com.cyrenia.modules.bolero.BoleroImport;
import com.cyrenia.modules.bolero.BoleroUtil;
import com.cyrenia.modules.bolero.TJKey;
import com.cyrenia.openapi.sci.SciElement;

import java.util.Enumeration;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;

public class ImportsMap extends AbstractMap {
    public String getName() { return "ImportsMap";}

    protected Object processElement(Element e, Object mapData) {

        if(mapData != null && mapData instanceof SciElement) {
            boolean importObject = false;
            boolean importPackage = false;
            String importDecl = "";
            TJKey key = null;
            for(Enumeration attrs = BoleroUtil.getAttributes(e);attrs.hasMoreElements();) {
                Attr theAttr = (Attr)attrs.nextElement();
                String name = theAttr.getName();


                String value = null;
                try {
                    value = theAttr.getValue();
                }

                catch(Exception e1) {
                    value="";
                }

                if(name.startsWith("importedPackages_")) {
                    importPackage = true;
                    // A non-empty key name wins over the attribute value; e.g. with no key name,
                    // importedPackages_0="java.util" gives "java.util.*".
                    key = BoleroUtil.loadKey(e);
                    if(key!= null && key.getName() != null && key.getName().length()>0)  {
                        value = key.getName();
                    }
                    importDecl = value + ".*";
                    // Only the first matching attribute counts.
                    break;
                }

                else if(name.startsWith("importedTypes_")) {
                    importObject = true;
                    key = BoleroUtil.loadKey(e);
                    if(key!= null && key.getName() != null && key.getName().length()>0)  {
                        value = key.getName();
                    }
                    importDecl = value;
                    break;
                }
            }

            // A type import with an empty value yields an empty declaration and falls through to
            // the Reference tag; a package import always has at least ".*".
            if((importObject || importPackage) && (importDecl.length()>0)) {
                BoleroUtil.addTag((SciElement)mapData, "Imports", importDecl);
            }
            else {
                BoleroUtil.addTag((SciElement)mapData, "Reference", e.toString());
            }
            
        }
        else {
            BoleroImport.printInformationMessage(3,"Trying to apply property for null or non-SCI object " + mapData);
        }

        return mapData;
    }
}
