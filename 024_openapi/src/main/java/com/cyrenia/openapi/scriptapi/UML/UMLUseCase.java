package com.cyrenia.openapi.scriptapi.UML;

import com.cyrenia.openapi.scriptapi.UML.enums.UMLCommunicationEnumeration;
import com.cyrenia.openapi.scriptapi.UML.enums.UMLExtendsEnumeration;
import com.cyrenia.openapi.scriptapi.UML.enums.UMLStringEnumeration;
import com.cyrenia.openapi.scriptapi.UML.enums.UMLUsesEnumeration;

/**
 * A use case is a classifier, so visitUseCase falls back to visitClassifier and then up through
 * generalizable element and node. Its communications, extends and uses relationships are each
 * returned as their own typed enumeration.
 */
public interface UMLUseCase extends UMLClassifier {

    /**
     * Returns the communications of this use case.
     * @return communications
     */
    UMLCommunicationEnumeration getCommunications();

    /**
     * Returns an UMLStringEnumeration instance that lists all extension points.
     * @return extension points
     */
    UMLStringEnumeration getExtensionPoints();

    /**
     * Returns an UMLExtendsEnumeration containing the extends relationships.
     * @return extends relationships
     */
    UMLExtendsEnumeration getExtendsRelationships();

    /**
     * Returns an UMLUsesEnumeration containing the uses (include) relationships.
     * @return uses relationships
     */
    UMLUsesEnumeration getUsesRelationships();
}
