package com.cyrenia.together.service.rwi;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;

/**
 * A model link with the default operations that move its ends.
 */
public interface RwiLinkEx extends RwiLink, RwiElementEx {
    String getSourceUniqueName();
    boolean canSetSourceDefault(RwiElement element);
    void setSourceDefault(RwiElement element);
    boolean canSetDestinationDefault(RwiElement element);
    void setDestinationDefault(RwiElement element);
}
