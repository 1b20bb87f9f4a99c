package com.cyrenia.together.service.rwi;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.together.service.rwi.query.RwiElementOwner;

/**
 * A model element with the default editing operations, which the extension providers fall back
 * to.
 */
public interface RwiElementEx extends RwiElement, RwiElementOwner {
    boolean canDeleteDefault();
    void deleteDefault();
    boolean canCutDefault();
    RwiElement cutDefault();
    RwiElement copyDefault();
    RwiLink createOutgoingLinkDefault(String linkKindId, RwiElement target);
}
