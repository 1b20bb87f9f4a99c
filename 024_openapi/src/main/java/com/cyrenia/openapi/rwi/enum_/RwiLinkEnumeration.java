package com.cyrenia.openapi.rwi.enum_;

import com.cyrenia.openapi.rwi.RwiLink;

/**
 * An enumeration of model elements of type RwiLink.
 */
public interface RwiLinkEnumeration extends RwiElementEnumeration {

    /**
     * Returns the next RwiLink of this enumeration.
     * @return the next element
     */
    RwiLink nextRwiLink();
}
