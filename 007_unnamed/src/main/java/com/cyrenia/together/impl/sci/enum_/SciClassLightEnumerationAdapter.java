/*
 * Presents a LightEnumeration as a SciClassEnumeration. Iteration is left to the
 * LightEnumerationAdapter base, and each typed getter only casts the element that nextElement
 * returns.
 */
package com.cyrenia.together.impl.sci.enum_;

import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.enum_.SciClassEnumeration;
import com.cyrenia.openapi.util.enum_.LightEnumeration;
import com.cyrenia.openapi.util.enum_.LightEnumerationAdapter;

public class SciClassLightEnumerationAdapter extends LightEnumerationAdapter
        implements SciClassEnumeration {
    public SciClassLightEnumerationAdapter(LightEnumeration lightenumeration) {
        super(lightenumeration);
    }

    public SciClass nextSciClass() {
        // The cast throws ClassCastException when the underlying element is not a SciClass.
        return (SciClass) nextElement();
    }

    public SciElement nextSciElement() {
        return (SciElement) nextElement();
    }

    public SciObject nextSciObject() {
        return (SciObject) nextElement();
    }
}
