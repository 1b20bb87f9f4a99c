package com.cyrenia.openapi.uml;

import com.cyrenia.openapi.uml.enum_.UMLAttributeEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLLiferectEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLMessageEnumeration;

/**
 * The <tt>UMLObject</tt> interface is an object (instance) of an interaction diagram.
 */
public interface UMLObject extends UMLNode {
    /**
     * Returns the attributes of this object.
     */
    UMLAttributeEnumeration attributes();
    /**
     * Returns the class of this object, or null.
     */
    UMLClass getClassOfInstance();
    /**
     * Returns the liferects of this object.
     */
    UMLLiferectEnumeration liferects();
    /**
     * Returns the messages this object sends.
     */
    UMLMessageEnumeration outgoingMessages();
}
