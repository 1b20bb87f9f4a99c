package com.cyrenia.openapi.rwi.enum_;

import com.cyrenia.openapi.rwi.RwiNode;

/**
 * An enumeration of model elements of type RwiNode.
 */
public interface RwiNodeEnumeration extends RwiContainerEnumeration {

    /**
     * Returns the next RwiNode of this enumeration.
     * @return the next element
     */
    RwiNode nextRwiNode();
}
