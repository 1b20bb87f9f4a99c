package com.cyrenia.openapi.uml.enum_;

import com.cyrenia.openapi.uml.UMLClassifier;

/**
 * Enumeration of classifiers. The typed next method and nextElement advance the same cursor.
 */
public interface UMLClassifierEnumeration extends UMLGeneralizableElementEnumeration {
    /**
     * Returns the next element of the enumeration as a <tt>UMLClassifier</tt>.
     *
     * @return UMLClassifier
     */
    UMLClassifier nextUMLClassifier();
}
