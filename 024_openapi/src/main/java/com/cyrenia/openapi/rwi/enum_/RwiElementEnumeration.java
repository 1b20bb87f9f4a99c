package com.cyrenia.openapi.rwi.enum_;

import com.cyrenia.openapi.rwi.RwiElement;
import java.util.Enumeration;

/**
 * An enumeration of model elements of type RwiElement.
 */
public interface RwiElementEnumeration extends Enumeration {

    /**
     * Returns the next RwiElement of this enumeration.
     * @return the next element
     */
    RwiElement nextRwiElement();
}
