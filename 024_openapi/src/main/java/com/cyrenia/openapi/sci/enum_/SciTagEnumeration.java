package com.cyrenia.openapi.sci.enum_;

import com.cyrenia.openapi.sci.SciTag;

/**
 * An enumeration of source code model objects of type SciTag.
 */
public interface SciTagEnumeration extends SciObjectEnumeration {

    /**
     * Returns the next SciTag of this enumeration.
     * @return the next element
     */
    SciTag nextSciTag();
}
