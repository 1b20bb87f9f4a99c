package com.cyrenia.openapi.sci.enum_;

import com.cyrenia.openapi.sci.SciJavaImport;

/**
 * An enumeration of source code model objects of type SciJavaImport.
 */
public interface SciJavaImportEnumeration extends SciObjectEnumeration {

    /**
     * Returns the next SciJavaImport of this enumeration.
     * @return the next element
     */
    SciJavaImport nextSciJavaImport();
}
