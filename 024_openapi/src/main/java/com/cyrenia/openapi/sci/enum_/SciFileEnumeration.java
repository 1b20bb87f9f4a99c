package com.cyrenia.openapi.sci.enum_;

import com.cyrenia.openapi.sci.SciFile;

/**
 * An enumeration of source code model objects of type SciFile.
 */
public interface SciFileEnumeration extends SciObjectEnumeration {

    /**
     * Returns the next SciFile of this enumeration.
     * @return the next element
     */
    SciFile nextSciFile();
}
