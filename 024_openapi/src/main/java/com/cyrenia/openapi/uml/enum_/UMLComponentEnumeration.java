package com.cyrenia.openapi.uml.enum_;

import com.cyrenia.openapi.uml.UMLComponent;

/**
 * Enumeration of components. The typed next method and nextElement advance the same cursor.
 */
public interface UMLComponentEnumeration extends UMLContainerEnumeration {
    /**
     * Returns the next element of the enumeration as a <tt>UMLComponent</tt>.
     *
     * @return UMLComponent
     */
    UMLComponent nextUMLComponent();
}
