package com.cyrenia.openapi.uml;

import com.cyrenia.openapi.uml.enum_.UMLGeneralizationEnumeration;

/**
 * The <tt>UMLGeneralizableElement</tt> interface is a node that can take part in generalization
 * relationships.
 */
public interface UMLGeneralizableElement extends UMLNode {
    /**
     * Returns all generalizations of this element, inherited ones included.
     */
    UMLGeneralizationEnumeration allGeneralizations();
    /**
     * Returns all specializations of this element, indirect ones included.
     */
    UMLGeneralizationEnumeration allSpecializations();
    /**
     * Returns the direct generalizations of this element.
     */
    UMLGeneralizationEnumeration generalizations();
    /**
     * Returns the direct specializations of this element.
     */
    UMLGeneralizationEnumeration specializations();
}
