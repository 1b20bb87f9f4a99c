package com.cyrenia.openapi.sci.enum_;

import com.cyrenia.openapi.sci.SciMember;

/**
 * An enumeration of source code model objects of type SciMember.
 */
public interface SciMemberEnumeration extends SciElementEnumeration {

    /**
     * Returns the next SciMember of this enumeration.
     * @return the next element
     */
    SciMember nextSciMember();
}
