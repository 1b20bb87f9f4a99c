package com.cyrenia.openapi.uml;

import com.cyrenia.openapi.uml.enum_.UMLMessageEnumeration;

/**
 * The <tt>UMLLiferect</tt> interface is an activation (lifeline rectangle) of an object on a
 * sequence diagram.
 */
public interface UMLLiferect extends UMLElement {
    /**
     * Returns the object this liferect belongs to.
     */
    UMLObject getObject();
    /**
     * Returns the messages that end at this liferect.
     */
    UMLMessageEnumeration incomingMessages();
    /**
     * Returns the messages that start at this liferect.
     */
    UMLMessageEnumeration outgoingMessages();
}
