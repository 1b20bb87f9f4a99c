package com.cyrenia.openapi.sci.enum_;

import com.cyrenia.openapi.sci.SciInitializer;

/**
 * An enumeration of source code model objects of type SciInitializer.
 */
public interface SciInitializerEnumeration extends SciElementEnumeration {

    /**
     * Returns the next SciInitializer of this enumeration.
     * @return the next element
     */
    SciInitializer nextSciInitializer();
}
