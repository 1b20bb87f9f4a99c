/*
 * Copies a property element's attributes onto the attribute object received as mapData. name_0
 * sets its name, typeName_0 sets its type text with any trailing part kept as a tag, and every
 * other attribute not equal to "false" becomes a tag. Its name, RepositoryObjectPropertyMap, is
 * the prefix for any child lookups.
 */
package com.cyrenia.modules.bolero.maps;

import com.cyrenia.modules.bolero.BoleroImport;
import com.cyrenia.modules.bolero.BoleroUtil;
import com.cyrenia.openapi.sci.SciAttribute;
import com.cyrenia.openapi.sci.SciElement;

import java.util.Enumeration;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;

public class FieldPropertyMap extends AbstractMap {
    public String getName() { return "RepositoryObjectPropertyMap";}

    protected Object processElement(Element e, Object mapData) {

        if (mapData != null && mapData instanceof SciAttribute) {
            for (Enumeration attrs = BoleroUtil.getAttributes(e);attrs.hasMoreElements();) {
                Attr theAttr = (Attr) attrs.nextElement();
                String name = theAttr.getName();
                String value = null;
                // A value that cannot be read is treated as empty.
                try {
                    value = theAttr.getValue();
                } catch (Exception e1) {
                    value = "";
                }
                if (name.equals("name_0")) {
                    ((SciElement) mapData).setName(value);
                    continue;
                }

                if (name.equals("typeName_0")) {
                    // An empty type name defaults to Object.
                    if((value == null) || (value.length() == 0)) {
                        ((SciAttribute) mapData).getType().setText("Object");
                        continue;
                    }
                    if (value.startsWith("#")) {
                        value = value.substring(1);
                    }

                    // the type name ends at the first space or '{', whichever comes first
                    int paren = value.indexOf(' ');
                    int paren2 = value.indexOf('{');
                    // Picks the smaller index of ' ' and '{' among those found, or -1 if neither
                    // occurs. Example: "#int {0..1}" becomes "int {0..1}", space at 3 and brace at
                    // 4 give 3, so the type is "int" and "{0..1}" is tagged under typeName_0.
                    if (paren2 == -1) {
                        paren2 = paren;
                    } else if (paren == -1) {
                        paren = paren2;
                    } else {
                        paren = (paren < paren2) ? (paren) : (paren2);
                    }
                    if (paren == -1) {
                        ((SciAttribute) mapData).getType().setText(value);
                    } else {
                        ((SciAttribute) mapData).getType().setText(value.substring(0, paren).trim());
                        BoleroUtil.addTag((SciElement) mapData, name, value.substring(paren).trim());
                    }
                    continue;
                }

                // Attributes whose value is exactly "false" are not stored; "true" and any other
                // text become tags.
                if (!value.equals("false"))     BoleroUtil.addTag((SciElement) mapData, name, value);
            }

        } else
            BoleroImport.printInformationMessage(3,
                    "Trying to apply property for null or non-SCI object " + mapData);

        return mapData;
    }
}
