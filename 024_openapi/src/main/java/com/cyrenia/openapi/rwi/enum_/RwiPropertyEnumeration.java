package com.cyrenia.openapi.rwi.enum_;

import com.cyrenia.openapi.rwi.RwiProperty;
import java.util.Enumeration;

/**
 * An enumeration of model elements of type RwiProperty.
 */
public interface RwiPropertyEnumeration extends Enumeration {

    /**
     * Returns the next RwiProperty of this enumeration.
     * @return the next element
     */
    RwiProperty nextRwiProperty();
}
