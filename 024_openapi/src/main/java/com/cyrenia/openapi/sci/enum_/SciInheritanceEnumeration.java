package com.cyrenia.openapi.sci.enum_;

import com.cyrenia.openapi.sci.SciInheritance;

/**
 * An enumeration of source code model objects of type SciInheritance.
 */
public interface SciInheritanceEnumeration extends SciElementEnumeration, SciReferenceEnumeration {

    /**
     * Returns the next SciInheritance of this enumeration.
     * @return the next element
     */
    SciInheritance nextSciInheritance();
}
