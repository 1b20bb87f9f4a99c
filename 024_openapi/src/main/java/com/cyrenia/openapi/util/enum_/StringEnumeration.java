package com.cyrenia.openapi.util.enum_;

import java.util.Enumeration;

/**
 * An enumeration of strings.
 */
public interface StringEnumeration extends Enumeration {

    /**
     * Returns the next string of this enumeration.
     * @return the next string
     */
    String nextString();
}
