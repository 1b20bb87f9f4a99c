package com.cyrenia.openapi.scriptapi.UML;

import com.cyrenia.openapi.scriptapi.UML.enums.UMLGeneralizationEnumeration;

/**
 * Script-API view of a node that can take part in generalizations.
 */
public interface UMLGeneralizableElement extends UMLNode {
    /**
     * Returns all generalizations of this element, inherited ones included.
     */
    UMLGeneralizationEnumeration getAllGeneralizations();
    /**
     * Returns all specializations of this element, indirect ones included.
     */
    UMLGeneralizationEnumeration getAllSpecializations();
    /**
     * Returns the direct generalizations of this element.
     */
    UMLGeneralizationEnumeration getGeneralizations();
    /**
     * Returns the direct specializations of this element.
     */
    UMLGeneralizationEnumeration getSpecializations();
    /**
     * Determines whether this element is final.
     */
    boolean isFinal();
}
