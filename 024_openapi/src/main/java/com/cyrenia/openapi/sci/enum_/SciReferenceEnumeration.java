package com.cyrenia.openapi.sci.enum_;

import com.cyrenia.openapi.sci.SciReference;

/**
 * An enumeration of source code model objects of type SciReference.
 */
public interface SciReferenceEnumeration extends SciObjectEnumeration {

    /**
     * Returns the next SciReference of this enumeration.
     * @return the next element
     */
    SciReference nextSciReference();
}
