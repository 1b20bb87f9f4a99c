package com.cyrenia.openapi.uml.enum_;

import com.cyrenia.openapi.uml.UMLGeneralization;

/**
 * Enumeration of generalizations. The typed next method and nextElement advance the same cursor.
 */
public interface UMLGeneralizationEnumeration extends UMLLinkEnumeration {
    /**
     * Returns the next element of the enumeration as a <tt>UMLGeneralization</tt>.
     *
     * @return UMLGeneralization
     */
    UMLGeneralization nextUMLGeneralization();
}
