package com.cyrenia.openapi.rwi.enum_;

import com.cyrenia.openapi.rwi.RwiMember;

/**
 * An enumeration of model elements of type RwiMember.
 */
public interface RwiMemberEnumeration extends RwiElementEnumeration {

    /**
     * Returns the next RwiMember of this enumeration.
     * @return the next element
     */
    RwiMember nextRwiMember();
}
