package com.cyrenia.openapi.sci.enum_;

import com.cyrenia.openapi.sci.SciExpression;

/**
 * An enumeration of source code model objects of type SciExpression.
 */
public interface SciExpressionEnumeration extends SciObjectEnumeration {

    /**
     * Returns the next SciExpression of this enumeration.
     * @return the next element
     */
    SciExpression nextSciExpression();
}
