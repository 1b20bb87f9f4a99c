package com.cyrenia.openapi.scriptapi.UML;

import com.cyrenia.openapi.scriptapi.UML.enums.UMLAttributeEnumeration;
import com.cyrenia.openapi.scriptapi.UML.enums.UMLOperationEnumeration;

/**
 * Script-API view of a classifier: class, interface, actor or use case.
 */
public interface UMLClassifier extends UMLGeneralizableElement {
    /**
     * Returns the attributes of this classifier.
     */
    UMLAttributeEnumeration getAttributes();
    /**
     * Returns the operations of this classifier.
     */
    UMLOperationEnumeration getOperations();
}
