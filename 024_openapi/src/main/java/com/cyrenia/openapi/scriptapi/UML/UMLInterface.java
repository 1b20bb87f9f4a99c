package com.cyrenia.openapi.scriptapi.UML;

import com.cyrenia.openapi.scriptapi.UML.enums.UMLClassEnumeration;

/**
 * Script-API view of an interface.
 */
public interface UMLInterface extends UMLClassifier {
    /**
     * Returns the classes that implement this interface.
     */
    UMLClassEnumeration getImplementations();
}
