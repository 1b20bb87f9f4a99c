package com.cyrenia.openapi.rwi.enum_;

import com.cyrenia.openapi.rwi.RwiDiagramReference;

/**
 * An enumeration of model elements of type RwiDiagramReference.
 */
public interface RwiDiagramReferenceEnumeration extends RwiReferenceEnumeration {

    /**
     * Returns the next RwiDiagramReference of this enumeration.
     * @return the next element
     */
    RwiDiagramReference nextRwiDiagramReference();
}
