/*
 * Gives a FilterEnumeration the SciPackageEnumeration interface, passing the source enumeration
 * and filter straight to the superclass.
 */
package com.cyrenia.together.impl.sci.enum_;

import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciPackage;
import com.cyrenia.openapi.sci.enum_.SciPackageEnumeration;
import com.cyrenia.openapi.util.enum_.FilterEnumeration;
import com.cyrenia.openapi.util.function.UnaryOperation;

import java.util.Enumeration;

public class SciPackageFilterEnumeration extends FilterEnumeration implements SciPackageEnumeration {
    public SciPackageFilterEnumeration(Enumeration enumeration, UnaryOperation filter) {
        super(enumeration, filter);
    }

    /**
     * Each of the three typed accessors casts whatever the inherited nextElement yields and shares
     * its position. An element not of the requested type throws ClassCastException, while null
     * passes through.
     */
    public SciElement nextSciElement() {
        return (SciElement) nextElement();
    }

    public SciObject nextSciObject() {
        return (SciObject) nextElement();
    }

    public SciPackage nextSciPackage() {
        return (SciPackage) nextElement();
    }
}
