package com.cyrenia.openapi.uml.enum_;

import com.cyrenia.openapi.uml.UMLUseCase;

/**
 * Enumeration of use cases. The typed next method and nextElement advance the same cursor.
 */
public interface UMLUseCaseEnumeration extends UMLClassifierEnumeration {
    /**
     * Returns the next element of the enumeration as a <tt>UMLUseCase</tt>.
     *
     * @return UMLUseCase
     */
    UMLUseCase nextUMLUseCase();
}
