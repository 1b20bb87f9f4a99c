package com.cyrenia.openapi.scriptapi.UML;

import com.cyrenia.openapi.scriptapi.UML.enums.UMLMessageEnumeration;

/**
 * Script-API view of a liferect (activation) of an object.
 */
public interface UMLLiferect extends UMLElement {
    /**
     * Returns the messages that end at this liferect.
     */
    UMLMessageEnumeration getIncomingMessages();
    /**
     * Returns the object this liferect belongs to.
     */
    UMLObject getObject();
    /**
     * Returns the messages that start at this liferect.
     */
    UMLMessageEnumeration getOutgoingMessages();
}
