package com.cyrenia.openapi.uml.enum_;

import com.cyrenia.openapi.uml.UMLLiferect;

/**
 * Enumeration of liferects. The typed next method and nextElement advance the same cursor.
 */
public interface UMLLiferectEnumeration extends UMLElementEnumeration {
    /**
     * Returns the next element of the enumeration as a <tt>UMLLiferect</tt>.
     *
     * @return UMLLiferect
     */
    UMLLiferect nextUMLLiferect();
}
