package com.cyrenia.openapi.rwi.enum_;

import com.cyrenia.openapi.rwi.RwiReference;
import java.util.Enumeration;

/**
 * An enumeration of model elements of type RwiReference.
 */
public interface RwiReferenceEnumeration extends Enumeration {

    /**
     * Returns the next RwiReference of this enumeration.
     * @return the next element
     */
    RwiReference nextRwiReference();
}
