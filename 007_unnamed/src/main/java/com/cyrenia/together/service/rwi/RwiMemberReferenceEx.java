package com.cyrenia.together.service.rwi;

import com.cyrenia.openapi.rwi.RwiMemberReference;

/**
 * A reference to a member.
 */
public interface RwiMemberReferenceEx extends RwiMemberReference, RwiReferenceEx {

}

