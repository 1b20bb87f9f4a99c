package com.cyrenia.together.service.rwi;

import com.cyrenia.openapi.rwi.RwiLinkReference;

/**
 * A reference to a link.
 */
public interface RwiLinkReferenceEx extends RwiLinkReference, RwiReferenceEx {

}

