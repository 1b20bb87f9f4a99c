package com.cyrenia.together.service.rwi;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;

/**
 * A model element with the default editing operations, which the extension providers fall back
 * to.
 */
public interface RwiElementEx extends RwiElement {
    boolean canDeleteDefault();
    void deleteDefault();
    boolean canCutDefault();
    RwiElement cutDefault();
    RwiElement copyDefault();
    RwiLink createOutgoingLinkDefault(String linkKindId, RwiElement target);
}
