/*
 * Gives a SciFileEnumeration view of a FilterEnumeration. The elements come from the base class,
 * which is built from the source enumeration and the UnaryOperation, and each typed getter here
 * only casts what nextElement returns.
 */
package com.cyrenia.together.impl.sci.enum_;

import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciFile;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.enum_.SciFileEnumeration;
import com.cyrenia.openapi.util.enum_.FilterEnumeration;
import com.cyrenia.openapi.util.function.UnaryOperation;

import java.util.Enumeration;

public class SciFileFilterEnumeration extends FilterEnumeration
        implements SciFileEnumeration {
    public SciFileFilterEnumeration(Enumeration enumeration, UnaryOperation unaryoperation) {
        super(enumeration, unaryoperation);
    }

    public SciElement nextSciElement() {
        // Each getter consumes one element, so calling nextSciElement and then nextSciFile reads
        // two different elements.
        return (SciElement) nextElement();
    }

    public SciFile nextSciFile() {
        return (SciFile) nextElement();
    }

    public SciObject nextSciObject() {
        return (SciObject) nextElement();
    }
}
