package com.cyrenia.openapi.uml.enum_;

import com.cyrenia.openapi.uml.UMLCommunication;

/**
 * Enumeration of communications. The typed next method and nextElement advance the same cursor.
 */
public interface UMLCommunicationEnumeration extends UMLLinkEnumeration {
    /**
     * Returns the next element of the enumeration as a <tt>UMLCommunication</tt>.
     *
     * @return UMLCommunication
     */
    UMLCommunication nextUMLCommunication();
}
