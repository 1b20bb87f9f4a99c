package com.cyrenia.openapi.scriptapi.UML;

import com.cyrenia.openapi.scriptapi.UML.enums.UMLAttributeEnumeration;
import com.cyrenia.openapi.scriptapi.UML.enums.UMLLiferectEnumeration;

/**
 * Script-API view of an object of an interaction diagram.
 */
public interface UMLObject extends UMLNode {
    /**
     * Returns the attributes of this object.
     */
    UMLAttributeEnumeration getAttributes();
    /**
     * Returns the class of this object, or null.
     */
    UMLClass getClassOfInstance();
    /**
     * Returns the liferects of this object.
     */
    UMLLiferectEnumeration getLiferects();
}
