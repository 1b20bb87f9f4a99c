package com.cyrenia.openapi.rwi.enum_;

import com.cyrenia.openapi.rwi.RwiMemberReference;

/**
 * An enumeration of model elements of type RwiMemberReference.
 */
public interface RwiMemberReferenceEnumeration extends RwiReferenceEnumeration {

    /**
     * Returns the next RwiMemberReference of this enumeration.
     * @return the next element
     */
    RwiMemberReference nextRwiMemberReference();
}
