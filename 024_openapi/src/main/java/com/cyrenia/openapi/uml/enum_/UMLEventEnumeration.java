package com.cyrenia.openapi.uml.enum_;

import com.cyrenia.openapi.uml.UMLEvent;

/**
 * Enumeration of events. The typed next method and nextElement advance the same cursor.
 */
public interface UMLEventEnumeration extends UMLElementEnumeration {
    /**
     * Returns the next element of the enumeration as a <tt>UMLEvent</tt>.
     *
     * @return UMLEvent
     */
    UMLEvent nextUMLEvent();
}
