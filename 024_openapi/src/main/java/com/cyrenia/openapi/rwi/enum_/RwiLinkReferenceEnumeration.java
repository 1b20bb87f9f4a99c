package com.cyrenia.openapi.rwi.enum_;

import com.cyrenia.openapi.rwi.RwiLinkReference;

/**
 * An enumeration of model elements of type RwiLinkReference.
 */
public interface RwiLinkReferenceEnumeration extends RwiReferenceEnumeration {

    /**
     * Returns the next RwiLinkReference of this enumeration.
     * @return the next element
     */
    RwiLinkReference nextRwiLinkReference();
}
