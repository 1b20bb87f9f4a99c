package com.cyrenia.openapi.uml.enum_;

import com.cyrenia.openapi.uml.UMLContainer;

/**
 * Enumeration of containers. The typed next method and nextElement advance the same cursor.
 */
public interface UMLContainerEnumeration extends UMLElementEnumeration {
    /**
     * Returns the next element of the enumeration as a <tt>UMLContainer</tt>.
     *
     * @return UMLContainer
     */
    UMLContainer nextUMLContainer();
}
