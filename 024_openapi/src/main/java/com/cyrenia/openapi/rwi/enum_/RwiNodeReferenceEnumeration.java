package com.cyrenia.openapi.rwi.enum_;

import com.cyrenia.openapi.rwi.RwiNodeReference;

/**
 * An enumeration of model elements of type RwiNodeReference.
 */
public interface RwiNodeReferenceEnumeration extends RwiReferenceEnumeration {

    /**
     * Returns the next RwiNodeReference of this enumeration.
     * @return the next element
     */
    RwiNodeReference nextRwiNodeReference();
}
