package com.cyrenia.openapi.sci.enum_;

import com.cyrenia.openapi.sci.SciObject;
import java.util.Enumeration;

/**
 * An enumeration of source code model objects of type SciObject.
 */
public interface SciObjectEnumeration extends Enumeration {

    /**
     * Returns the next SciObject of this enumeration.
     * @return the next element
     */
    SciObject nextSciObject();
}
