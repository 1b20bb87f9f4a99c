package com.cyrenia.openapi.sci.enum_;

import com.cyrenia.openapi.sci.SciClass;

/**
 * An enumeration of source code model objects of type SciClass.
 */
public interface SciClassEnumeration extends SciElementEnumeration {

    /**
     * Returns the next SciClass of this enumeration.
     * @return the next element
     */
    SciClass nextSciClass();
}
