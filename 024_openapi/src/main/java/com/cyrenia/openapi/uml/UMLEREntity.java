package com.cyrenia.openapi.uml;

import com.cyrenia.openapi.uml.enum_.UMLERAttributeEnumeration;

/**
 * The <tt>UMLEREntity</tt> interface is an entity of an entity relationship diagram.
 */
public interface UMLEREntity extends UMLClassifier {
    /**
     * Returns the attributes of this entity.
     */
    UMLERAttributeEnumeration erAttributes();
}
