package com.cyrenia.openapi.sci.enum_;

import com.cyrenia.openapi.sci.SciThrowSpecifier;

/**
 * An enumeration of source code model objects of type SciThrowSpecifier.
 */
public interface SciThrowSpecifierEnumeration extends SciElementEnumeration, SciReferenceEnumeration {

    /**
     * Returns the next SciThrowSpecifier of this enumeration.
     * @return the next element
     */
    SciThrowSpecifier nextSciThrowSpecifier();
}
