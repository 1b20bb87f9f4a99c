package com.cyrenia.openapi.sci.enum_;

import com.cyrenia.openapi.sci.SciParameter;

/**
 * An enumeration of source code model objects of type SciParameter.
 */
public interface SciParameterEnumeration extends SciElementEnumeration {

    /**
     * Returns the next SciParameter of this enumeration.
     * @return the next element
     */
    SciParameter nextSciParameter();
}
