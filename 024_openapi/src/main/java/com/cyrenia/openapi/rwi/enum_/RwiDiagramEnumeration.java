package com.cyrenia.openapi.rwi.enum_;

import com.cyrenia.openapi.rwi.RwiDiagram;

/**
 * An enumeration of model elements of type RwiDiagram.
 */
public interface RwiDiagramEnumeration extends RwiContainerEnumeration {

    /**
     * Returns the next RwiDiagram of this enumeration.
     * @return the next element
     */
    RwiDiagram nextRwiDiagram();
}
