package com.cyrenia.openapi.sci.enum_;

import com.cyrenia.openapi.sci.SciPackage;

/**
 * An enumeration of source code model objects of type SciPackage.
 */
public interface SciPackageEnumeration extends SciObjectEnumeration {

    /**
     * Returns the next SciPackage of this enumeration.
     * @return the next element
     */
    SciPackage nextSciPackage();
}
