package com.cyrenia.openapi.uml.enum_;

import java.io.File;
import java.util.Enumeration;

/**
 * Enumeration of files. The typed next method and nextElement advance the same cursor.
 */
public interface UMLFileEnumeration extends Enumeration {
    /**
     * Returns the next element of the enumeration as a <tt>File</tt>.
     *
     * @return File
     */
    File nextFile();
}
