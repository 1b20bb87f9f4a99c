package com.cyrenia.openapi.sci.enum_;

import com.cyrenia.openapi.sci.SciAttribute;

/**
 * An enumeration of source code model objects of type SciAttribute.
 */
public interface SciAttributeEnumeration extends SciMemberEnumeration {

    /**
     * Returns the next SciAttribute of this enumeration.
     * @return the next element
     */
    SciAttribute nextSciAttribute();
}
