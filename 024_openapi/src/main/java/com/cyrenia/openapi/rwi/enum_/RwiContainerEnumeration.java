package com.cyrenia.openapi.rwi.enum_;

import com.cyrenia.openapi.rwi.RwiContainer;

/**
 * An enumeration of model elements of type RwiContainer.
 */
public interface RwiContainerEnumeration extends RwiElementEnumeration {

    /**
     * Returns the next RwiContainer of this enumeration.
     * @return the next element
     */
    RwiContainer nextRwiContainer();
}
