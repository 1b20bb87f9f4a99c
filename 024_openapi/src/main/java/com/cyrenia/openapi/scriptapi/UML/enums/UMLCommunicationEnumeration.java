/*
 * Link enumeration for communications: getNextUMLCommunication pulls one underlying item, converts
 * it through LegacyFactory.create and casts it, giving null when no enumeration was passed in.
 */
package com.cyrenia.openapi.scriptapi.UML.enums;

import com.cyrenia.openapi.scriptapi.UML.LegacyFactory;
import com.cyrenia.openapi.scriptapi.UML.UMLCommunication;

import java.util.Enumeration;

public class UMLCommunicationEnumeration extends UMLLinkEnumeration {
    public UMLCommunicationEnumeration(Enumeration imp) {
        super(imp);
    }

    public UMLCommunication getNextUMLCommunication() {
        if (imp != null) {
            return (UMLCommunication) LegacyFactory.create(imp.nextElement());
        }
        return null;
    }

}
