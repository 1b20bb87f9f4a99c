package com.cyrenia.openapi.rwi.enum_;

import com.cyrenia.openapi.rwi.RwiPackage;

/**
 * An enumeration of model elements of type RwiPackage.
 */
public interface RwiPackageEnumeration extends RwiContainerEnumeration {

    /**
     * Returns the next RwiPackage of this enumeration.
     * @return the next element
     */
    RwiPackage nextRwiPackage();
}
