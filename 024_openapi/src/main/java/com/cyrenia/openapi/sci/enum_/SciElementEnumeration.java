package com.cyrenia.openapi.sci.enum_;

import com.cyrenia.openapi.sci.SciElement;

/**
 * An enumeration of source code model objects of type SciElement.
 */
public interface SciElementEnumeration extends SciObjectEnumeration {

    /**
     * Returns the next SciElement of this enumeration.
     * @return the next element
     */
    SciElement nextSciElement();
}
