package com.cyrenia.openapi.sci.enum_;

import com.cyrenia.openapi.sci.SciOperation;

/**
 * An enumeration of source code model objects of type SciOperation.
 */
public interface SciOperationEnumeration extends SciMemberEnumeration {

    /**
     * Returns the next SciOperation of this enumeration.
     * @return the next element
     */
    SciOperation nextSciOperation();
}
