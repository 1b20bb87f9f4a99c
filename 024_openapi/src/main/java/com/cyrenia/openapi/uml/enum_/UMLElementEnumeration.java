package com.cyrenia.openapi.uml.enum_;

import com.cyrenia.openapi.uml.UMLElement;
import com.cyrenia.openapi.uml.UMLVisitor;

import java.util.Enumeration;

/**
 * Enumeration of UML elements, the base of the typed element enumerations.
 */
public interface UMLElementEnumeration extends Enumeration {
    /**
     * Visits all remaining elements, calling the accept method of each one.
     *
     * @param visitor the visitor handed to every element
     */
    void accept_to_all(UMLVisitor visitor);

    /**
     * Returns the next element of the enumeration as a <tt>UMLElement</tt>.
     *
     * @return UMLElement
     */
    UMLElement nextUMLElement();
}
