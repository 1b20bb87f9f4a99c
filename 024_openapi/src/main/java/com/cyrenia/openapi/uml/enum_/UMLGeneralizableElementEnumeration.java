package com.cyrenia.openapi.uml.enum_;

import com.cyrenia.openapi.uml.UMLGeneralizableElement;

/**
 * Enumeration of generalizable elements. The typed next method and nextElement advance the same cursor.
 */
public interface UMLGeneralizableElementEnumeration extends UMLElementEnumeration {
    /**
     * Returns the next element of the enumeration as a <tt>UMLGeneralizableElement</tt>.
     *
     * @return UMLGeneralizableElement
     */
    UMLGeneralizableElement nextUMLGeneralizableElement();
}
