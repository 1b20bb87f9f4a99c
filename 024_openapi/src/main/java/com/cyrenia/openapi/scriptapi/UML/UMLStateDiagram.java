package com.cyrenia.openapi.scriptapi.UML;

import com.cyrenia.openapi.scriptapi.UML.enums.UMLStateEnumeration;

/**
 * Script-API view of a state diagram.
 */
public interface UMLStateDiagram extends UMLPackage {
    /**
     * Returns all states of this diagram.
     */
    UMLStateEnumeration getAllStates();
}
