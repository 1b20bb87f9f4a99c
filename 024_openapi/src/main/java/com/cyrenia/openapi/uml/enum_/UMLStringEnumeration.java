package com.cyrenia.openapi.uml.enum_;

import java.util.Enumeration;

/**
 * Enumeration of strings. The typed next method and nextElement advance the same cursor.
 */
public interface UMLStringEnumeration extends Enumeration {
    /**
     * Returns the next element of the enumeration as a <tt>String</tt>.
     *
     * @return String
     */
    String nextString();
}
