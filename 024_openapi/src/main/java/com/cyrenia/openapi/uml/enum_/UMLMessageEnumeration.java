package com.cyrenia.openapi.uml.enum_;

import com.cyrenia.openapi.uml.UMLMessage;

/**
 * Enumeration of messages. The typed next method and nextElement advance the same cursor.
 */
public interface UMLMessageEnumeration extends UMLLinkEnumeration {
    /**
     * Returns the next element of the enumeration as a <tt>UMLMessage</tt>.
     *
     * @return UMLMessage
     */
    UMLMessage nextUMLMessage();
}
