package com.cyrenia.openapi.sci.enum_;

import com.cyrenia.openapi.sci.SciStatement;

/**
 * An enumeration of source code model objects of type SciStatement.
 */
public interface SciStatementEnumeration extends SciObjectEnumeration {

    /**
     * Returns the next SciStatement of this enumeration.
     * @return the next element
     */
    SciStatement nextSciStatement();
}
